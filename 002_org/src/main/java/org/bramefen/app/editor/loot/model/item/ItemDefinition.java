/*
 * Holds one item's display, property and price data, and instances are built only through the
 * nested ItemDefinitionBuilder. The builder starts every field at a default; each with or set
 * method overwrites one field and returns the builder for chaining, and build passes the builder
 * to the private constructor, which copies its fields across. The item ID list is the same object
 * that was handed to the builder, held by reference, so later addItemId calls or changes made by
 * the caller show up in definitions that are already built.
 */
package org.bramefen.app.editor.loot.model.item;

import java.util.List;

public class ItemDefinition {
	private final String image;
	private final String name;
	private final String release;
	private final String destroy;
	private final String examine;
	private final boolean members;
	private final boolean quest;
	private final boolean tradable;
	private final boolean equippable;
	private final boolean stackable;
	private final boolean noteable;
	private final int value;
	private final int highAlch;
	private final int lowAlch;
	private final int exchange;
	private final int buyLimit;
	private final int dailyVolume;
	private final double weight;
	/**
	 * Not final and not copied: this is the same list the builder was given.
	 */
	private List<Integer> itemId;

	/**
	 * Private, so the builder's build method is the only way to create an instance.
	 */
	private ItemDefinition(ItemDefinitionBuilder builder) {
		this.image = builder.image;
		this.name = builder.name;
		this.release = builder.release;
		this.destroy = builder.destroy;
		this.examine = builder.examine;
		this.members = builder.members;
		this.quest = builder.quest;
		this.tradable = builder.tradable;
		this.equippable = builder.equippable;
		this.stackable = builder.stackable;
		this.noteable = builder.noteable;
		this.value = builder.value;
		this.highAlch = builder.highAlch;
		this.lowAlch = builder.lowAlch;
		this.exchange = builder.exchange;
		this.buyLimit = builder.buyLimit;
		this.dailyVolume = builder.dailyVolume;
		this.itemId = builder.itemId;
		this.weight = builder.weight;
	}

	/**
	 * Mutable and reusable; each build takes the current scalar field values, but every definition
	 * it builds shares the one ID list.
	 */
	public static class ItemDefinitionBuilder {
		private String image = "/images/0/00/Bank_filler.png?8997a";
		private String name = "Nothing";
		private String release = "1 January 2001";
		private String destroy = "N/A";
		private String examine = "N/A";
		private boolean members = false;
		private boolean quest = false;
		private boolean tradable = false;
		private boolean equippable = false;
		private boolean stackable = false;
		private boolean noteable = false;
		private int value = 0;
		/**
		 * Price and volume fields stay at -1 unless set, while value defaults to 0.
		 */
		private int highAlch = -1;
		private int lowAlch = -1;
		private int exchange = -1;
		private int buyLimit = -1;
		private int dailyVolume = -1;
		/**
		 * Has no initializer; the builder constructor sets it to -1, so it stays -1 unless
		 * withWeight is called.
		 */
		private double weight;
		private final List<Integer> itemId;

		public ItemDefinition build() {
			return new ItemDefinition(this);
		}

		public ItemDefinitionBuilder withWeight(double attr) {
			this.weight = attr;
			return this;
		}

		/**
		 * Sets dailyVolume, which is read back through getDailyVolume.
		 */
		public ItemDefinitionBuilder withDialyVolume(int attr) {
			this.dailyVolume = attr;
			return this;
		}

		public ItemDefinitionBuilder withBuyLimit(int attr) {
			this.buyLimit = attr;
			return this;
		}

		public ItemDefinitionBuilder withExchangePrice(int attr) {
			this.exchange = attr;
			return this;
		}

		public ItemDefinitionBuilder withLowAlch(int attr) {
			this.lowAlch = attr;
			return this;
		}

		public ItemDefinitionBuilder withHighAlch(int attr) {
			this.highAlch = attr;
			return this;
		}

		public ItemDefinitionBuilder withValue(int attr) {
			this.value = attr;
			return this;
		}

		public ItemDefinitionBuilder setNoteable(boolean attr) {
			this.noteable = attr;
			return this;
		}

		public ItemDefinitionBuilder setStackable(boolean attr) {
			this.stackable = attr;
			return this;
		}

		public ItemDefinitionBuilder setEquipable(boolean attr) {
			this.equippable = attr;
			return this;
		}

		public ItemDefinitionBuilder setTradeable(boolean attr) {
			this.tradable = attr;
			return this;
		}

		public ItemDefinitionBuilder setQuestItem(boolean attr) {
			this.quest = attr;
			return this;
		}

		public ItemDefinitionBuilder setMembers(boolean attr) {
			this.members = attr;
			return this;
		}

		public ItemDefinitionBuilder withExamine(String attr) {
			this.examine = attr;
			return this;
		}

		public ItemDefinitionBuilder withDestroyType(String attr) {
			this.destroy = attr;
			return this;
		}

		public ItemDefinitionBuilder withReleaseDate(String attr) {
			this.release = attr;
			return this;
		}

		public ItemDefinitionBuilder withName(String attr) {
			this.name = attr;
			return this;
		}

		public ItemDefinitionBuilder withImage(String attr) {
			this.image = attr;
			return this;
		}

		public ItemDefinitionBuilder addItemId(int attr) {
			// Appends to the caller's list, so that list must be mutable; an unmodifiable list
			// makes this throw UnsupportedOperationException.
			this.itemId.add(attr);
			return this;
		}

		/**
		 * Needs the ID list up front; it is kept as given rather than copied and can be filled
		 * later with addItemId.
		 */
		public ItemDefinitionBuilder(List<Integer> itemId) {
			this.itemId = itemId;
			this.weight = -1;
		}

	}

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getRelease() {
		return release;
	}

	public String getDestroy() {
		return destroy;
	}

	public String getExamine() {
		return examine;
	}

	public boolean isMembers() {
		return members;
	}

	public boolean isQuest() {
		return quest;
	}

	public boolean isTradable() {
		return tradable;
	}

	public boolean isEquippable() {
		return equippable;
	}

	public boolean isStackable() {
		return stackable;
	}

	public boolean isNoteable() {
		return noteable;
	}

	public int getValue() {
		return value;
	}

	public int getHighAlch() {
		return highAlch;
	}

	public int getLowAlch() {
		return lowAlch;
	}

	public int getExchange() {
		return exchange;
	}

	public int getBuyLimit() {
		return buyLimit;
	}

	public int getDailyVolume() {
		return dailyVolume;
	}

	/**
	 * Returns the shared list itself, so callers can change the IDs of a definition that is
	 * already built.
	 */
	public List<Integer> getItemId() {
		return itemId;
	}

	public double getWeight() {
		return weight;
	}

	@Override
	public String toString() {
		// Multi-line text dump of most fields; destroy, buyLimit, dailyVolume and weight are left
		// out.
		return "=====================================================\nName: " + name + "\nImage: " + image + "\nRelease: "
						+ release + "\nMembers: " + members + "\nExamine: " + examine + "\n----- Price Info -----\nValue: "
						+ value + "\nPrice: " + exchange + "\nHigh Alch: " + highAlch + "\nLow Alch: " + lowAlch
						+ "\n----- Property Info -----\nQuest Item: " + quest + "\nTradeable: "
						+ tradable + "\nEquipable: " + equippable + "\nStackable: " + stackable + "\nNoteable: "
						+ noteable + "\n----- Misc. Info -----\nItem ID's: " + itemId
						+ "\n=====================================================";
	}
}
