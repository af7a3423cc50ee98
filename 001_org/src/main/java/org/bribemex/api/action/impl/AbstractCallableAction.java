/*
 * Action that is also a Callable, so subclasses must implement call returning V. It can be passed
 * where a Callable is expected and adds no behavior of its own.
 */
package org.bribemex.api.action.impl;

import java.util.concurrent.Callable;

import org.bribemex.api.action.Action;
import org.bribemex.api.action.priority.Priority;

public abstract class AbstractCallableAction<V> extends Action<V> implements Callable<V> {

    public AbstractCallableAction(Priority priority, boolean interrupt, boolean aSynchronous) {
        super(priority, interrupt, aSynchronous);
    }

}
