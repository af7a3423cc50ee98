/*
 * Base for a unit of work that carries a priority, an interrupt flag and an asynchronous flag, and
 * reports lifecycle changes to listeners. Each instance registers an ActionStateChangeListener
 * when constructed, so every setState call fires a "living-state" event that listener maps to the
 * matching on-callback. run only calls onRunning and turns an InterruptedException into
 * onCancelled; it sets no state itself.
 */
package org.galrevio.app.action;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.galrevio.app.action.listener.ActionListener;
import org.galrevio.app.action.listener.impl.ActionStateChangeListener;
import org.galrevio.app.action.priority.Priority;

public abstract class Action<V> implements Runnable, Comparable<Action<?>>
{
    public abstract void onCancelled();

    public abstract void onFailed();

    public abstract void onScheduled();

    public abstract void onRunning() throws InterruptedException;

    public abstract void onSucceeded();

    public void notifyListeners(Object source, String propertyName, Object oldValue, Object newValue)
    {
        // A fresh PropertyChangeEvent is built for each listener, and listeners are called in the
        // order they were added.
        listeners.forEach(listener -> listener.propertyChange(new PropertyChangeEvent(source, propertyName, oldValue, newValue)));
    }

    public void addListener(final ActionListener listener)
    {
        listeners.add(listener);
    }

    private final Priority priority;
    private final boolean interrupt;
    private final boolean aSynchronous;
    private final List<ActionListener> listeners;

    private ActionState state;


    public Action(final Priority priority, final boolean interrupt, final boolean aSynchronous)
    {
        this.priority = priority;
        this.interrupt = interrupt;
        this.aSynchronous = aSynchronous;

        this.listeners = new ArrayList<>();
        // The state listener is added first, so its callbacks run before those of any listener
        // added later.
        this.addListener(new ActionStateChangeListener());
    }

    public void run()
    {
        try
        {
            this.onRunning();
        }
        catch (InterruptedException e)
        {
            // An interrupt, such as from a future cancelled with interruption, ends the work here
            // and calls onCancelled directly without changing state.
            this.onCancelled();
        }
    }

    /**
     * Higher priority sorts first. HIGH (ordinal 2) against LOW (0) gives -1, so HIGH comes before
     * LOW; equal priorities give 0.
     */
    @Override
    public int compareTo(Action<?> action)
    {
        if(action.priority == this.priority)
        {
            return 0;
        }

        if(this.priority.ordinal() > action.priority.ordinal())
        {
            return -1;
        }

        return 1;
    }

    public Priority getPriority()
    {
        return priority;
    }

    public boolean isaSynchronous()
    {
        return aSynchronous;
    }

    public boolean canInterrupt()
    {
        return interrupt;
    }

    public void setState(final ActionState state)
    {
        // On the first call the previous state is null, so the event's old value is null.
        final ActionState oldState = this.state;
        this.state = state;

        this.notifyListeners(this, "living-state", oldState, this.state);
    }

    public ActionState getState()
    {
        return state;
    }

    public List<ActionListener> getActionListeners()
    {
        return listeners;
    }
}
