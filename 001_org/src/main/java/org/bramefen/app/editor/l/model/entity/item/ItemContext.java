/*
 * Holds one item's details, fixed once built, and they are filled in through the nested builder.
 * Callers create a builder with the item id, chain the with, set and is methods for the fields
 * they know, then call build. The context constructor then copies every builder field into its own
 * final fields. Fields never set keep the builder defaults. A few getters derive their result
 * rather than return a field: the release text loses its square brackets and both alch getters are
 * computed from value.
 */
package org.bramefen.app.editor.l.model.entity.item;

import org.bribemex.api.entity.EntityContext;

public class ItemContext extends EntityContext {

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
    private final boolean noted;
    private final int value;
    private final int highAlch;
    private final int lowAlch;
    private final int exchange;
    private final int buyLimit;
    private final int dailyVolume;
    private final int linkedId;
    private final int linkedIdNoted;
    private final double weight;

    /**
     * Held by reference: the builder's array is stored without copying and getImage returns that
     * same array, so later writes to it show through in every context built from it.
     */
    private final byte[] image;

    /**
     * The item id goes to the base context, which getId reads back. The builder's private fields
     * are read directly, which Java allows because the builder is nested in this class.
     */
    public ItemContext(ItemContextBuilder builder) {
        super(builder.itemId);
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
        this.noted = builder.noted;
        this.value = builder.value;
        this.highAlch = builder.highAlch;
        this.lowAlch = builder.lowAlch;
        this.exchange = builder.exchange;
        this.buyLimit = builder.buyLimit;
        this.dailyVolume = builder.dailyVolume;
        this.weight = builder.weight;
        this.linkedId = builder.linkedId;
        this.linkedIdNoted = builder.linkedIdNoted;
    }

    /**
     * Mutable and reusable: each build call makes a new context from the builder's current values,
     * so one builder can produce several contexts that differ only in fields changed between
     * calls.
     */
    public static class ItemContextBuilder {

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
        /**
         * Numeric defaults: value starts at 0, while the alch, exchange, buy limit and daily
         * volume fields start at -1 until set.
         */
        private int value = 0;
        private int highAlch = -1;
        private int lowAlch = -1;
        private int exchange = -1;
        private int buyLimit = -1;
        private int dailyVolume = -1;
        private int itemId;
        /**
         * linkedId and linkedIdNoted have no initialiser, so they stay 0 unless their with methods
         * are called.
         */
        private int linkedId;
        private int linkedIdNoted;

        private double weight;


        private boolean noted;
        private byte[] image = null;

        /**
         * weight starts at -1 and noted at false here rather than in the field declarations. No
         * method changes the id afterwards.
         */
        public ItemContextBuilder(int id) {
            this.itemId = id;
            this.weight = -1;
            this.noted = false;
        }

        public ItemContext build() {
            return new ItemContext(this);
        }

        public ItemContextBuilder withWeight(double attr) {
            this.weight = attr;
            return this;
        }

        public ItemContextBuilder withDialyVolume(int attr) {
            this.dailyVolume = attr;
            return this;
        }

        public ItemContextBuilder withBuyLimit(int attr) {
            this.buyLimit = attr;
            return this;
        }

        public ItemContextBuilder withExchangePrice(int attr) {
            this.exchange = attr;
            return this;
        }

        public ItemContextBuilder withLowAlch(int attr) {
            this.lowAlch = attr;
            return this;
        }

        public ItemContextBuilder withHighAlch(int attr) {
            this.highAlch = attr;
            return this;
        }

        public ItemContextBuilder withValue(int attr) {
            this.value = attr;
            return this;
        }

        public ItemContextBuilder setNoteable(boolean attr) {
            this.noteable = attr;
            return this;
        }

        public ItemContextBuilder setStackable(boolean attr) {
            this.stackable = attr;
            return this;
        }

        public ItemContextBuilder setEquipable(boolean attr) {
            this.equippable = attr;
            return this;
        }

        public ItemContextBuilder setTradeable(boolean attr) {
            this.tradable = attr;
            return this;
        }

        public ItemContextBuilder setQuestItem(boolean attr) {
            this.quest = attr;
            return this;
        }

        public ItemContextBuilder setMembers(boolean attr) {
            this.members = attr;
            return this;
        }

        public ItemContextBuilder withExamine(String attr) {
            this.examine = attr;
            return this;
        }

        public ItemContextBuilder withDestroyType(String attr) {
            this.destroy = attr;
            return this;
        }

        public ItemContextBuilder withReleaseDate(String attr) {
            this.release = attr;
            return this;
        }

        public ItemContextBuilder withName(String attr) {
            this.name = attr;
            return this;
        }

        public ItemContextBuilder withImage(byte[] attr) {
            this.image = attr;
            return this;
        }

        /**
         * Despite the is prefix this sets noted and returns the builder for chaining, like the
         * other methods here.
         */
        public ItemContextBuilder isNoted(boolean noted) {
            this.noted = noted;
            return this;
        }

        public ItemContextBuilder withLinkedId(int id) {
            this.linkedId = id;
            return this;
        }

        public ItemContextBuilder withLinkedIdNoted(int id) {
            this.linkedIdNoted = id;
            return this;
        }
    }

    public int getLinkedId() {
        return linkedId;
    }

    public int getLinkedIdNoted() {
        return linkedIdNoted;
    }

    public byte[] getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    /**
     * Removes every '[' and ']' from the stored text; replaceAll takes a regular expression, hence
     * the escaped brackets. For example "[abc]" becomes "abc". A release set to null through the
     * builder would throw NullPointerException here.
     */
    public String getRelease() {
        return release.replaceAll("\\[", "").replaceAll("\\]", "");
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

    /**
     * Computed from value: value times 0.6, truncated toward zero by the int cast. For example
     * value 101 gives 60.6 and so 60, and value 0 gives 0.
     */
    public int getHighAlch() {
        return (int) (value * 0.6);
    }

    /**
     * Same scheme at 0.4: value 101 gives 40.4, cast down to 40.
     */
    public int getLowAlch() {
        return (int) (value * 0.4);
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

    public double getWeight() {
        return weight;
    }

    public boolean isNoted() {
        return noted;
    }

    /**
     * Returns an Integer made with intValue from the base id. Compare it with an int, as
     * ItemProvider does, because two Integer objects compared with == are compared by reference.
     */
    @Override
    public Integer getId() {
        return super.getId().intValue();
    }

    @Override
    public String toString() {
        // Builds a multi-line text block from the stored fields, with the id taken from getId. The
        // alch lines print the stored fields, which may differ from getHighAlch and getLowAlch.
        // The image line prints the array's default Object text, not its bytes.
        return "=====================================================\n" +
                "Name: " + this.name + "\n" +
                "Image: "+ this.image + "\n" +
                "Release: "+ this.release + "\n" +
                "Members: "+ this.members + "\n" +
                "Examine: "+ this.examine + "\n" +
                "----- Price Info -----\n" +
                "Value: " + this.value + "\n" +
                "Price: " + this.exchange + "\n" +
                "High Alch: " + this.highAlch + "\n" +
                "Low Alch: " + this.lowAlch + "\n" +
                "----- Property Info -----\n" +
                "Quest Item: " + this.quest + "\n" +
                "Tradeable: " + this.tradable + "\n" +
                "Equipable: " + this.equippable + "\n" +
                "Stackable: " + this.stackable + "\n" +
                "Noteable: " + this.noteable + "\n" +
                "----- Misc. Info -----\n" +
                "Item ID's: " + this.getId() + "\n" +
                "=====================================================";
    }
}
