/*
 * Lifecycle states that setState can assign to an Action.
 */
package org.bribemex.api.action;

public enum ActionState {
    CANCELLED,
    FAILED,
    RUNNING,
    SCHEDULED,
    SUCCEEDED
}
