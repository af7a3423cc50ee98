/*
 * Describes one item a loot table can drop: its item id, the range its quantity is taken from, and
 * the roll value that places it in a Tier. LootTable adds items with a roll of 100.0 on every
 * roll.
 */
package org.bribemex.api.model;

import org.bribemex.api.Range;

public class PotentialItem implements Cloneable {

    private final int itemId;
    private final Range potentialAmount;
    private final double roll;

    public PotentialItem(int itemId, Range amount, double roll) {
        this.itemId = itemId;
        this.potentialAmount = amount;
        this.roll = roll;
    }

    public Range getPotentialAmount() {
        return potentialAmount;
    }

    public int getItemId() {
        return itemId;
    }

    public double getRoll() {
        return roll;
    }


    @Override
    public String toString() {
        return "Item [ItemID: " + itemId + ", Roll: " + roll + ", Potential: " + potentialAmount + "]";
    }
}
