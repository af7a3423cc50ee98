package org.bribemex.api.model;

/**
 * Pairs one LootTable with a double weight; both are set once in the constructor and are only read
 * afterwards.
 */
public class PotentialLootTable {
    private final double weight;
    private final LootTable table;

    public PotentialLootTable(LootTable table, double weight) {
        this.table = table;
        this.weight = weight;
    }

    public double getWeight() {
        return weight;
    }

    public LootTable getTable() {
        return table;
    }
}
