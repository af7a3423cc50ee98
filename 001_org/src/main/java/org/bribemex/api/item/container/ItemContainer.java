/*
 * Slot-indexed collection of items that adds slot lookup, per-id counting, empty-slot listing and
 * swapping to the Collection contract.
 */
package org.bribemex.api.item.container;

import java.util.Collection;

import org.bribemex.api.item.Item;

public interface ItemContainer extends Collection<Item> {

	Item get(int slot);
	
	public int getSlot(Item item);
	
	public int slotsRemaining();
	
	public int capacity();
	
	public int getCount(Item item);
	
	public Item[] getAll(Item item);
	
	public Integer[] getAllEmptySlots();
	
	public void swap(int oldSlot, int newSlot);
	
	/**
	 * Takes the first entry of getAllEmptySlots, building that array twice, or -1 when no slot is
	 * empty.
	 */
	public default int getNextAvailableSlot() {
		return getAllEmptySlots().length > 0 ? getAllEmptySlots()[0] : -1;
	}
}
