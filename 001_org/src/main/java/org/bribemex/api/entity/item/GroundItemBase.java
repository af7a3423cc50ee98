/*
 * Ground item entity whose interaction is a new PickupGroundItemAction on every call; getContext
 * and getAttributes both return null, so callers of either must handle null.
 */
package org.bribemex.api.entity.item;

import org.bribemex.api.action.impl.interaction.Interaction;
import org.bribemex.api.entity.EntityAttribute;
import org.bribemex.api.entity.EntityContext;

public class GroundItemBase implements GroundItemEntity {

    @Override
    public Interaction onInteraction() {
        return new PickupGroundItemAction();
    }

    @Override
    public EntityContext getContext() {
        return null;
    }

    @Override
    public EntityAttribute getAttributes() {
        return null;
    }
}
