/*
 * Turns an Action's state-change events into that action's lifecycle callbacks by switching on the
 * new state.
 */
package org.galrevio.app.action.listener.impl;

import java.beans.PropertyChangeEvent;

import org.galrevio.app.action.Action;
import org.galrevio.app.action.ActionState;
import org.galrevio.app.action.listener.ActionListener;

public class ActionStateChangeListener implements ActionListener
{
    public void propertyChange(PropertyChangeEvent evt)
    {
        // The source is cast to Action because Action.setState passes itself as the event source.
        Action<?> action = (Action<?>) evt.getSource();
        // RUNNING matches no case and triggers nothing; a null new state makes this switch throw
        // NullPointerException.
        switch ((ActionState) evt.getNewValue())
        {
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
