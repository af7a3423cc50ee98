/*
 * An item is an integer id, a mutable amount and an optional definition. The starting count is
 * wrapped in an AdjustableInteger so containers can change it in place; the shorter constructors
 * leave the definition null, and the id-only one uses amount 1.
 */
package org.bribemex.api.item;

import org.bribemex.api.math.impl.AdjustableInteger;

public class Item {

	private final int id;
	
	private final AdjustableInteger amount;

	private final ItemDefinition def;
	
	public Item(int id, int amount, ItemDefinition def) {
		this.id = id;
		this.amount = new AdjustableInteger(amount);
		this.def = def;
	}
	
	public Item(int id, int amount) {
		this(id, amount, null);
	}
	
	public Item(int id) {
		this(id, 1, null);
	}
	
	public ItemDefinition getDefinition() {
		return def;
	}
	
	public int getId() {
		return id;
	}
	
	public AdjustableInteger getAmount() {
		return amount;
	}
	

	@Override
	public String toString() {
		return "Item[Id=" + id + ", Amt.=" + amount + "]";
	}
}
