/*
 * Factory for object entities; getEntity returns null for any identifier.
 */
package org.bribemex.api.entity.object;

import org.bribemex.api.entity.AbstractEntityFactory;

public class ObjectEntityFactory extends AbstractEntityFactory{
    @Override
    public ObjectEntity getEntity(final Number identifier) {
        return null;
    }
}
