/*
 * Factory for projectile entities; getEntity returns null for any identifier given.
 */
package org.bribemex.api.entity.projectile;

import org.bribemex.api.entity.AbstractEntityFactory;

public class ProjectileEntityFactory extends AbstractEntityFactory {
    @Override
    public ProjectileEntity getEntity(final Number identifier) {
        return null;
    }
}
