/*
 * Maps an Entity type code to a factory: getFactory builds the item, projectile and object
 * factories itself and hands both character codes to getCharacterFactory. Each call creates a new
 * factory instance, and an unknown code ends in a NullPointerException rather than a null return.
 */
package org.bribemex.api.entity;

import org.bribemex.api.entity.item.GroundItemEntityFactory;
import org.bribemex.api.entity.object.ObjectEntityFactory;
import org.bribemex.api.entity.projectile.ProjectileEntityFactory;
import org.bribemex.api.entity.user.character.AbstractCharacterEntityFactory;
import org.bribemex.api.entity.user.character.mob.MobCharacterEntityFactory;
import org.bribemex.api.entity.user.character.player.PlayerCharacterEntityFactory;

public class EntityFactoryProducer {
    public static AbstractEntityFactory getFactory(final int entityType) {
        switch (entityType) {
            case Entity.PLAYER_CHARACTER:
            case Entity.MOB_CHARACTER:
                // Codes 0 and 1 go through getCharacterFactory, e.g. MOB_CHARACTER (1) yields a
                // MobCharacterEntityFactory.
                return getCharacterFactory(entityType);
            case Entity.ITEM:
                return new GroundItemEntityFactory();
            case Entity.PROJECTILE:
                return new ProjectileEntityFactory();
            case Entity.OBJECT:
                return new ObjectEntityFactory();
        }

        throw new NullPointerException("Entity Type Not Found");
    }

    /**
     * Accepts only the two character codes; passing ITEM (2) throws.
     */
    public static AbstractCharacterEntityFactory getCharacterFactory(final int entityType) {
        switch (entityType) {
            case Entity.PLAYER_CHARACTER:
                return new PlayerCharacterEntityFactory();
            case Entity.MOB_CHARACTER:
                return new MobCharacterEntityFactory();
        }

        throw new NullPointerException("Entity Type Not Found");
    }
}
