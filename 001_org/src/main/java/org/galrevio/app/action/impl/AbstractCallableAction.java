/*
 * Action that is also a Callable, the only kind ActionScheduler.schedule accepts; call supplies
 * the value its future returns.
 */
package org.galrevio.app.action.impl;

import java.util.concurrent.Callable;

import org.galrevio.app.action.Action;
import org.galrevio.app.action.priority.Priority;

public abstract class AbstractCallableAction<V> extends Action<V> implements Callable<V>
{
    public AbstractCallableAction(Priority priority, boolean interrupt, boolean aSynchronous)
    {
        super(priority, interrupt, aSynchronous);
    }
}
