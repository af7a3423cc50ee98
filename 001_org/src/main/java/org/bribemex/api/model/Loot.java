package org.bribemex.api.model;

/**
 * One drop: an item id and how many of it.
 */
public class Loot {

    /**
     * Kept exactly as given; zero and negative values are accepted.
     */
    private final int itemId;
    private final int amount;

    public Loot(int itemId, int amount) {
        this.itemId = itemId;
        this.amount = amount;
    }

    public int getItemId() {
        return itemId;
    }

    public int getAmount() {
        return amount;
    }
}
