/*
 * Factory for ground items; getEntity returns null for any identifier.
 */
package org.bribemex.api.entity.item;

import org.bribemex.api.entity.AbstractEntityFactory;

public class GroundItemEntityFactory extends AbstractEntityFactory {

    @Override
    public GroundItemEntity getEntity(final Number identifier) {
        return null;
    }
}
