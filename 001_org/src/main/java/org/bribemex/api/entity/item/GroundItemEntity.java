/*
 * Ground items are entities that also supply an interaction.
 */
package org.bribemex.api.entity.item;

import org.bribemex.api.action.impl.interaction.Interactable;
import org.bribemex.api.entity.Entity;

public interface GroundItemEntity extends Entity, Interactable {
}
