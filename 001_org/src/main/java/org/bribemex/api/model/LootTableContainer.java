/*
 * Holds weighted loot tables under an id; a roll returns one table chosen by the
 * WeightedCollection, with any modifier passed straight through to it. clone builds a new
 * collection by adding each map key and its table again, so the LootTable objects are shared
 * between original and copy.
 */
package org.bribemex.api.model;

import org.bribemex.api.WeightedCollection;
import org.bribemex.api.roll.Rollable;

public class LootTableContainer implements Cloneable, Rollable<LootTable> {
    private final int id;
    private final WeightedCollection<LootTable> lootTables;

    public LootTableContainer(int id, WeightedCollection<LootTable> lootTables) {
        this.id = id;
        this.lootTables = lootTables;
    }

    public int getId() {
        return id;
    }

    public WeightedCollection<LootTable> getLootTables() {
        return lootTables;
    }

    @Override
    public LootTableContainer clone() throws CloneNotSupportedException {
        WeightedCollection<LootTable> copy = new WeightedCollection<>();
        lootTables.getMap().keySet().forEach(key -> copy.add(key, lootTables.getMap().get(key)));
        return new LootTableContainer(this.id, copy);
    }

    @Override
    public LootTable roll() {
        return lootTables.next();
    }

    @Override
    public LootTable roll(double modifier) {
        return lootTables.next(modifier);
    }
}
