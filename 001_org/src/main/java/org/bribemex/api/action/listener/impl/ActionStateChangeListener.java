/*
 * Routes state-change events to the action's own callbacks: the event source is cast to Action and
 * the new value to ActionState, then the matching on-method is invoked.
 */
package org.bribemex.api.action.listener.impl;

import java.beans.PropertyChangeEvent;

import org.bribemex.api.action.Action;
import org.bribemex.api.action.ActionState;
import org.bribemex.api.action.listener.ActionListener;

public class ActionStateChangeListener implements ActionListener {
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        final Action<?> action = (Action) evt.getSource();

        // Any other new value invokes nothing here, and a null new value throws
        // NullPointerException when the switch reads it.
        switch ((ActionState) evt.getNewValue()) {
            case CANCELLED:
                action.onCancelled();
                break;
            case FAILED:
                action.onFailed();
                break;
            case SCHEDULED:
                action.onScheduled();
                break;
            case SUCCEEDED:
                action.onSucceeded();
                break;
        }
    }
}
