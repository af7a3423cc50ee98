package org.bribemex.api.entity.user.character.player;

import org.bribemex.api.entity.user.character.CharacterEntity;
import org.bribemex.api.item.container.ItemContainer;

/**
 * A {@link PlayerCharacterEntity} represents a playable character.
 */
public interface PlayerCharacterEntity extends CharacterEntity {

    /**
     * Returns the item container holding this player's carried items.
     */
    ItemContainer inventory();

}
