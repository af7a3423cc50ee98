/*
 * Ranks actions; declaration order matters because PriorityComparator compares ordinals.
 */
package org.bribemex.api.action.priority;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH
}
