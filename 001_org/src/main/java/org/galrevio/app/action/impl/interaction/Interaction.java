/*
 * Abstract Action subtype for interactions that only passes priority, interrupt and asynchronous
 * flags up to Action.
 */
package org.galrevio.app.action.impl.interaction;

import org.galrevio.app.action.Action;
import org.galrevio.app.action.priority.Priority;

public abstract class Interaction<V> extends Action<V>
{
    public Interaction(Priority priority, boolean interrupt, boolean aSynchronous)
    {
        super(priority, interrupt, aSynchronous);
    }
}
