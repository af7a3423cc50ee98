/*
 * List wrapper with a movable cursor: add and remove change the backing ArrayList, while
 * getCurrent, next and previous read the element at a shared index held in an AdjustableInteger.
 */
package org.bribemex.api.collections;

import java.util.ArrayList;
import java.util.Collection;

import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.impl.AdjustableInteger;

public class TraversableCollection<T> {
    private final ArrayList<T> collection;
    /**
     * Cursor that starts at 0; add and remove never adjust it, so after removals it can point past
     * the end.
     */
    private final AdjustableNumber<Integer> currentIndex;

    public TraversableCollection() {
        collection = new ArrayList<>();
        currentIndex = new AdjustableInteger(0);
    }

    public void add(final T type) {
        collection.add(type);
    }

    public void add(final int index, final T type) {
        collection.add(index, type);
    }

    public void remove(final T type) {
        collection.remove(type);
    }

    public void remove(final int index) {
        collection.remove(index);
    }

    public T getCurrent() {
        // ArrayList.get throws IndexOutOfBoundsException when the list is empty or the cursor is
        // out of range.
        return collection.get(currentIndex.value());
    }

    public T previous() {
        return collection.get(currentIndex.decrement());
    }

    public T next() {
        return collection.get(currentIndex.increment());
    }

    public Collection<T> getAll() {
        // Returns the backing list itself, so a caller's changes alter this collection.
        return collection;
    }
}
