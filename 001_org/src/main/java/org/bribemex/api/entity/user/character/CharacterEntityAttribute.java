/*
 * Character attributes adding a living state that reports each change to registered listeners
 * under the property name living-state.
 */
package org.bribemex.api.entity.user.character;

import org.bribemex.api.entity.Entity;
import org.bribemex.api.entity.user.UserEntityAttribute;

public class CharacterEntityAttribute extends UserEntityAttribute {
    /**
     * Null until setLivingState is first called.
     */
    private LivingState livingState;

    public CharacterEntityAttribute(final CharacterEntity owner) {
        super(owner);
    }

    public LivingState getLivingState() {
        return livingState;
    }

    public void setLivingState(final LivingState state) {
        final Entity owner = getOwner();
        final LivingState oldState = livingState;

        livingState = state;

        // Fires even when the new state equals the old one, with the owning entity as the event
        // source.
        notifyListeners(owner, "living-state", oldState, livingState);
    }
}
