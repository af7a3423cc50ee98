package org.bribemex.api.entity.user.character.mob;

import org.bribemex.api.entity.user.character.CharacterEntity;

/**
 * A {@link MobCharacterEntity} represents a non-playable character.
 */
public interface MobCharacterEntity extends CharacterEntity {

}
