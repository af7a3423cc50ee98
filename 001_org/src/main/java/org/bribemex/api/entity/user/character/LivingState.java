/*
 * Whether a character is alive or dead; held by CharacterEntityAttribute.
 */
package org.bribemex.api.entity.user.character;

public enum LivingState {
    ALIVE,
    DEAD
}
