/*
 * Lifecycle states an Action reports through setState.
 */
package org.galrevio.app.action;

public enum ActionState
{
    CANCELLED, FAILED,
    RUNNING, SCHEDULED,
    SUCCEEDED
}
