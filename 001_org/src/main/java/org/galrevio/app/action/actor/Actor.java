/*
 * Contract for something that performs actions and interacts with interactable objects.
 */
package org.galrevio.app.action.actor;

import org.galrevio.app.action.Action;
import org.galrevio.app.action.impl.interaction.Interactable;

public interface Actor
{
    void perform(Action<?> action);

    void interact(Interactable interactable);
}
