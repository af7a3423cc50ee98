/*
 * Fixed-capacity item container backed by an array in which null marks an empty slot, with size
 * counting the non-null slots. Items are matched by id only, and lookups scan the whole array. add
 * merges a stackable item's amount into the last slot holding that id and otherwise fills the
 * lowest empty slot; removal subtracts the request's amount from matching stacks, clearing each
 * one it uses up.
 */
package org.bribemex.api.item.container.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

import org.bribemex.api.item.Item;
import org.bribemex.api.item.container.ItemContainer;

public class ItemContainerBase implements ItemContainer {

	private final Item[] contents;

	private final int capacity;

	public ItemContainerBase(int capacity) {
		this.capacity = capacity;
		this.contents = new Item[capacity];
	}

	@Override
	public int size() {
		int size = 0;

		for (var content : contents)
			if (content != null)
				size++;

		return size;
	}

	@Override
	public boolean isEmpty() {
		return size() == 0;
	}
	
	@Override
	public boolean contains(Object o) {
		// Both getCount calls sum the container's stored amounts for the same id, so the
		// comparison always passes and this is true whenever any slot holds that id.
		return Arrays.stream(contents).anyMatch(item -> item != null && item.getId() == ((Item) o).getId() && getCount(item) >= getCount(((Item) o)));
	}
	
	@Override
	public Iterator<Item> iterator() {

		// Iterates over the filled slots only, skipping null empty slots.
		return Arrays.stream(contents).filter(Objects::nonNull).iterator();
	}

	@Override
	public Object[] toArray() {
		return Arrays.stream(contents).filter(Objects::nonNull).toArray();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		return Arrays.stream(contents).filter(Objects::nonNull).toList().toArray(a);
	}

	@Override
	public boolean add(Item item) {
		// Last slot holding this id, or the lowest empty slot when none does.
		int slot = getSlot(item);

		// Items that are absent or non-stackable go into the next free slot; an item without a
		// definition counts as non-stackable.
		if (!contains(item) || ((item.getDefinition() == null || !item.getDefinition().isStackable()) && contains(item))) {
			return insertInto(item, getNextAvailableSlot());
		} else if (contains(item)) {
			get(slot).getAmount().add(item.getAmount().value());
			return true;
		}

		return false;
	}

	@Override
	public boolean remove(Object o) {

		// The cast makes Java pick the private remove(Item) overload, the more specific match,
		// rather than recursing into this method.
		if (getSlot((Item) o) != -1) {
			return remove(((Item) o));
		}

		return false;
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		// Uses equals, which Item does not override, so this compares references, unlike contains,
		// which matches by id.
		return Arrays.asList(contents).containsAll(c);
	}
	
	@Override
	public boolean addAll(Collection<? extends Item> c) {
		// allMatch stops at the first false, so items after a failed add are not attempted.
		return c.stream().allMatch(this::add);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		return c.stream().allMatch(this::remove);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		int size = size();
		// The list view writes through to contents, clearing every slot c does not contain; true
		// means at least one slot was cleared.
		Arrays.asList(contents).replaceAll(item -> item != null && c.contains(item) ? item : null);
		return size() != size;
	}

	@Override
	public void clear() {
		Arrays.fill(contents, null);
	}

	@Override
	public Item get(int slot) {
		return contents[slot];
	}

	@Override
	public int getSlot(Item item) {
		// Starts from the lowest empty slot, and each match overwrites it, so the last match wins:
		// contents [A, null, A] give 2 for A and 1 for any other id.
		int slot = getNextAvailableSlot();

		for (int i = 0; i < contents.length; i++) {
			if (contents[i] != null)
				if (contents[i].getId() == item.getId()) {
					slot = i;
				}
		}

		return slot;
	}

	@Override
	public int slotsRemaining() {
		return capacity - size();
	}

	@Override
	public Item[] getAll(Item item) {
		return Arrays.stream(this.contents).filter(storedItem -> storedItem != null && storedItem.getId() == item.getId()).toArray(Item[]::new);
	}

	@Override
	public Integer[] getAllEmptySlots() {
		var slots = new ArrayList<Integer>();

		for (int i = 0; i < contents.length; i++) {
			if (contents[i] == null) {
				slots.add(i);
			}
		}

		return slots.toArray(new Integer[0]);
	}

	@Override
	public void swap(int oldSlot, int newSlot) {
		var oldItem = contents[oldSlot];

		contents[oldSlot] = contents[newSlot];
		contents[newSlot] = oldItem;
	}

	@Override
	public int capacity() {
		return capacity;
	}

	@Override
	public int getCount(Item item) {
		return Arrays.stream(contents).filter(Objects::nonNull).filter(content -> content.getId() == item.getId())
				.mapToInt(value -> value.getAmount().value()).sum();
	}

	@Override
	public String toString() {
		return Arrays.toString(contents);
	}

	private boolean insertInto(Item item, int slot) {

		// Slot -1 means the container is full, so the item is not stored.
		if (slot != -1) {

			this.contents[slot] = item;

			if (this.contents[slot] != null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The request's own amount is reduced. For example, with 3 of id 7 in slot 0, 4 in slot 2 and
	 * a request of 5, slot 2 is cleared and the request drops to 1. The recursion then takes 1
	 * from slot 0, leaving 2, and returns true.
	 */
	private boolean remove(Item item) {
		if (contains(item) && item.getAmount().greaterThan(0)) {

			// When the stored stack is no larger than the request, the request drops by that
			// stack's amount, the stack is cleared, and the method recurses until nothing is left.
			if (get(getSlot(item)).getAmount().value() <= item.getAmount().value()) {
				item.getAmount().subtract(get(getSlot(item)).getAmount().value());
				contents[getSlot(item)] = null;
				return !item.getAmount().greaterThan(0) || remove(item);
			} else if (get(getSlot(item)).getAmount().value() > item.getAmount().value()) {
				get(getSlot(item)).getAmount().subtract(item.getAmount().value());
				return true;
			}
		}

		return false;
	}
}
