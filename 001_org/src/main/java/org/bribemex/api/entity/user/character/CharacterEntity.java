/*
 * Character contract combining UserEntity, Actor and Interactable, with attributes narrowed to
 * CharacterEntityAttribute.
 */
package org.bribemex.api.entity.user.character;

import org.bribemex.api.action.actor.Actor;
import org.bribemex.api.action.impl.interaction.Interactable;
import org.bribemex.api.entity.user.UserEntity;

public interface CharacterEntity extends UserEntity, Actor, Interactable {
    @Override
    CharacterEntityAttribute getAttributes();
}
