/*
 * Sorts actions highest priority first by subtracting ordinals, e.g. o1 HIGH and o2 LOW give 0 - 2
 * = -2, so o1 comes first.
 */
package org.bribemex.api.action.priority;

import java.util.Comparator;

import org.bribemex.api.action.Action;

public class PriorityComparator implements Comparator<Action> {
    @Override
    public int compare(final Action o1, final Action o2) {
        return o2.getPriority().ordinal() - o1.getPriority().ordinal();
    }
}
