/*
 * Abstract Action subtype for interactions; its constructor only passes priority, interrupt and
 * asynchronous flags up to Action.
 */
package org.bribemex.api.action.impl.interaction;

import org.bribemex.api.action.Action;
import org.bribemex.api.action.priority.Priority;

public abstract class Interaction<V> extends Action<V> {
    public Interaction(Priority priority, boolean interrupt, boolean aSynchronous) {
        super(priority, interrupt, aSynchronous);
    }
}
