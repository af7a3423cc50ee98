/*
 * Comparator that orders actions by descending priority for the scheduler's queue.
 */
package org.galrevio.app.action.priority;

import java.util.Comparator;

import org.galrevio.app.action.Action;

public class PriorityComparator implements Comparator<Action>
{

    @Override
    public int compare(Action o1, Action o2)
    {
        // Subtracting o1 from o2 reverses the order: HIGH against LOW gives 0 - 2 = -2, so HIGH
        // comes first.
        return o2.getPriority().ordinal() - o1.getPriority().ordinal();
    }
}
