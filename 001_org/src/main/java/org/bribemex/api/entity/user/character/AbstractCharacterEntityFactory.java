/*
 * Narrows getEntity further so character factories must return a CharacterEntity, which is also a
 * UserEntity.
 */
package org.bribemex.api.entity.user.character;

import org.bribemex.api.entity.user.AbstractUserEntityFactory;

public abstract class AbstractCharacterEntityFactory extends AbstractUserEntityFactory {
    @Override
    public abstract CharacterEntity getEntity(final Number identifier);
}
