/*
 * Pickup interaction with HIGH priority and both interrupt and asynchronous flags set; each
 * lifecycle callback only prints a status line to standard output. ActionStateChangeListener
 * invokes four of these callbacks, but not onRunning.
 */
package org.bribemex.api.entity.item;

import org.bribemex.api.action.impl.interaction.Interaction;
import org.bribemex.api.action.priority.Priority;

public class PickupGroundItemAction extends Interaction<GroundItemEntity> {
    public PickupGroundItemAction() {
        super(Priority.HIGH, true, true);
    }

    @Override
    public void onCancelled() {
        System.out.println("DID NOT PICKUP");
    }

    @Override
    public void onFailed() {
        System.out.println("COULD NOT PICKUP");
    }

    @Override
    public void onScheduled() {
        System.out.println("GOING TO PICKUP");
    }

    @Override
    public void onRunning() {
        System.out.println("PICKING UP");
    }

    @Override
    public void onSucceeded() {
        System.out.println("PICKED UP");
    }
}
