/*
 * Holds whether items of this kind may share one container slot; ItemContainerBase merges amounts
 * only when this is true.
 */
package org.bribemex.api.item;

public class ItemDefinition {

	private final boolean stackable;

	public ItemDefinition(boolean stackable) {
		this.stackable = stackable;
	}

	public boolean isStackable() {
		return stackable;
	}

	@Override
	public String toString() {
		return "Definition[Stackable=" + stackable + "]";
	}
}
