/*
 * Base for prioritized units of work that subclasses finish by supplying lifecycle hooks. run
 * calls onRunning and turns an InterruptedException into onCancelled. setState stores the new
 * state and broadcasts the old and new values to each registered listener. An
 * ActionStateChangeListener is registered in the constructor, and actions sort by Priority with
 * higher ordinals first.
 */
package org.bribemex.api.action;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.bribemex.api.action.listener.ActionListener;
import org.bribemex.api.action.listener.impl.ActionStateChangeListener;
import org.bribemex.api.action.priority.Priority;

public abstract class Action<V> implements Runnable, Comparable<Action<?>> {

    private final Priority priority;
    private final boolean interrupt;
    private final boolean aSynchronous;
    /**
     * Notified in registration order, so the listener added in the constructor hears changes
     * before any added later.
     */
    private final List<ActionListener> listeners;

    /**
     * Null until the first setState, so the first event reports an old value of null.
     */
    private ActionState state;

    public Action(Priority priority, boolean interrupt, boolean aSynchronous) {
        this.priority = priority;
        this.interrupt = interrupt;
        this.aSynchronous = aSynchronous;
        this.listeners = new ArrayList<>();
        addListener(new ActionStateChangeListener());
    }

    public abstract void onCancelled();

    public abstract void onFailed();

    public abstract void onScheduled();

    public abstract void onRunning() throws InterruptedException;

    public abstract void onSucceeded();

    public void notifyListeners(Object source, String propertyName, Object oldValue, Object newValue) {
        // Builds a separate PropertyChangeEvent for each listener.
        listeners.forEach(listener -> listener.propertyChange(new PropertyChangeEvent(source, propertyName, oldValue, newValue)));
    }

    public void addListener(ActionListener listener) {
        listeners.add(listener);
    }

    /**
     * Only onRunning and, on interruption, onCancelled are called here; no state is set, and
     * exceptions other than InterruptedException propagate.
     */
    public void run() {
        try {
            onRunning();
        } catch (InterruptedException e) {
            onCancelled();
        }
    }

    /**
     * A higher Priority ordinal sorts first, and equal priorities compare as 0.
     */
    public int compareTo(Action<?> action) {
        if(action.priority == this.priority) {
            return 0;
        }
        if(this.priority.ordinal() > action.priority.ordinal()) {
            return -1;
        } else {
            return 1;
        }
    }

    public Priority getPriority() {
        return priority;
    }

    public boolean isaSynchronous() {
        return aSynchronous;
    }

    public boolean canInterrupt() {
        return interrupt;
    }

    public void setState(ActionState state) {
        ActionState oldState = this.state;
        this.state = state;
        // Listeners receive this under the property name "living-state".
        notifyListeners(this, "living-state", oldState, state);
    }

    public ActionState getState() {
        return state;
    }

    public List<ActionListener> getActionListeners() {
        return listeners;
    }
}
