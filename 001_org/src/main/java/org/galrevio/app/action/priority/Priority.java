/*
 * Declared from lowest to highest; comparisons use this ordinal order.
 */
package org.galrevio.app.action.priority;

public enum Priority
{
    LOW, MEDIUM, HIGH
}
