/*
 * Abstract factory that returns an Action for a requested Action subclass.
 */
package org.galrevio.app.action;

public abstract class AbstractActionFactory
{
    public abstract <T> Action<T> getAction(Class<? extends Action<T>> value);
}
