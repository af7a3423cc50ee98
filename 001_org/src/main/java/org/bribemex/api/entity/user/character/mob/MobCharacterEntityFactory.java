/*
 * Factory for mob characters whose getEntity returns null for every id, so no mob entity is ever
 * built here.
 */
package org.bribemex.api.entity.user.character.mob;

import org.bribemex.api.entity.user.character.AbstractCharacterEntityFactory;

public class MobCharacterEntityFactory extends AbstractCharacterEntityFactory {

    @Override
    public MobCharacterEntity getEntity(Number id) {
        return null;
    }

}
