/*
 * Declares a factory that returns an Action instance for a requested Action subclass type.
 */
package org.bribemex.api.action;

public abstract class AbstractActionFactory {

    public abstract <T> Action<T> getAction(Class<? extends Action<T>> actionType);

}
