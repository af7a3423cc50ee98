/*
 * Marker entity type for objects, adding nothing beyond Entity.
 */
package org.bribemex.api.entity.object;

import org.bribemex.api.entity.Entity;

public interface ObjectEntity extends Entity {
}
