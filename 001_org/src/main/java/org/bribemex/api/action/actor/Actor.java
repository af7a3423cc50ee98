/*
 * Contract for something that can perform an action and interact with an Interactable.
 */
package org.bribemex.api.action.actor;

import org.bribemex.api.action.Action;
import org.bribemex.api.action.impl.interaction.Interactable;

public interface Actor {

    void perform(Action<?> action);

    void interact(Interactable interactable);

}
