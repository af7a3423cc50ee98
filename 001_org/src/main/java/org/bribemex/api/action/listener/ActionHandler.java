/*
 * Action listener that can also be handed an action of type T.
 */
package org.bribemex.api.action.listener;

import org.bribemex.api.action.Action;

public interface ActionHandler<T extends Action> extends ActionListener {
    void handle(T action);
}
