/*
 * Narrows the factory's return type so subclasses must produce a UserEntity.
 */
package org.bribemex.api.entity.user;

import org.bribemex.api.entity.AbstractEntityFactory;

public abstract class AbstractUserEntityFactory extends AbstractEntityFactory {
    @Override
    public abstract UserEntity getEntity(final Number identifier);
}
