/*
 * Lets an entity supply the Interaction to run when it is used.
 */
package org.bribemex.api.action.impl.interaction;

public interface Interactable {
    Interaction onInteraction();
}
