/*
 * Something that supplies an Interaction when interacted with.
 */
package org.galrevio.app.action.impl.interaction;

public interface Interactable
{
    Interaction onInteraction();
}
