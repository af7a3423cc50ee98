/*
 * Marker entity type for projectiles, adding nothing beyond Entity.
 */
package org.bribemex.api.entity.projectile;

import org.bribemex.api.entity.Entity;

public interface ProjectileEntity extends Entity {
}
