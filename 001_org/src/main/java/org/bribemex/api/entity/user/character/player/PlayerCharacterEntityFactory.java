/*
 * Produces player characters: every call returns a fresh PlayerCharacter, and the id argument is
 * never used to look one up.
 */
package org.bribemex.api.entity.user.character.player;

import org.bribemex.api.entity.user.character.AbstractCharacterEntityFactory;
import org.bribemex.api.entity.user.character.player.impl.PlayerCharacter;

public class PlayerCharacterEntityFactory extends AbstractCharacterEntityFactory {

    @Override
    public PlayerCharacterEntity getEntity(Number id) {
        return new PlayerCharacter();
    }

}
