/*
 * Rolls loot from a fixed list of PotentialItems. Each roll first adds every item whose roll is
 * exactly 100.0, with a quantity taken from its amount range. It then turns a 0 to 100 roll,
 * adjusted by the capped modifier, into a tier, and adds at most one item chosen from those below
 * 100 whose tier comes no later in Tier's declaration order than the rolled tier.
 */
package org.bribemex.api.model;

import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

import org.bribemex.api.LootEmulator;
import org.bribemex.api.Range;
import org.bribemex.api.WeightedCollection;
import org.bribemex.api.roll.Rollable;

public class LootTable implements Rollable<List<Loot>> {
    private final int tableId;
    private final List<PotentialItem> potentialItems;

    public LootTable(int id, List<PotentialItem> potentialItems) {
        this.tableId = id;
        this.potentialItems = potentialItems;
    }

    public int getTableId() {
        return tableId;
    }

    public List<PotentialItem> getPotentialItems() {
        return potentialItems;
    }

    @Override
    public LootTable clone() throws CloneNotSupportedException {
        // Copies the list but shares the PotentialItem objects it holds.
        return new LootTable(this.tableId, new ArrayList<PotentialItem>(this.potentialItems));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("\n").append("ID: ").append(this.tableId).append("\n")
                .append("Total Potential: ").append(this.potentialItems.size());
        return sb.toString();
    }

    @Override
    public List<Loot> roll() {
        return roll(0.0);
    }

    @Override
    public List<Loot> roll(double modifier) {
        // Modifier values above 100 become 100; lower values, negatives included, pass through
        // unchanged.
        double mf = modifier > 100.0 ? 100.0 : modifier;
        List<Loot> lootList = new ArrayList<>();
        WeightedCollection<PotentialItem> potentialItems = new WeightedCollection<>();
        NavigableMap<Double, PotentialItem> items = new TreeMap<>();

        getPotentialItems().forEach(item -> items.putIfAbsent(item.getRoll(), item));

        Random random = new Random();
        double roll = Range.getDoubleFromRange(new Range(0.0, 100.0));
        double modifiedRoll = LootEmulator.getModifier(roll, mf);
        // Example: a modified roll of 2.5 gives UNCOMMON as the rolled tier.
        Tier rolledTier = Tier.getRarityForValue(modifiedRoll);

        // Items at exactly 100.0 are added on every roll, whatever tier was rolled.
        getPotentialItems().stream()
                .filter(item -> item.getRoll() == 100.0)
                .forEach(item -> lootList.add(
                        new Loot(item.getItemId(), Range.getIntFromRange(item.getPotentialAmount()))));

        // Compares by declaration order: with UNCOMMON rolled, COMMON and UNCOMMON items qualify
        // while RARE and rarer ones do not.
        getPotentialItems().stream()
                .filter(item -> rolledTier.compareTo(Tier.getRarityForValue(item.getRoll())) >= 0 &&
                        item.getRoll() < 100)
                .forEach(item -> potentialItems.add(item.getRoll(), item));

        if(!potentialItems.getMap().isEmpty()) {
            // The index comes from random.nextInt over the map's values, so the item is picked by
            // position rather than by weight.
            PotentialItem item = new ArrayList<>(potentialItems.getMap().values()).get(random.nextInt(potentialItems.size()));
            lootList.add(new Loot(item.getItemId(), Range.getIntFromRange(item.getPotentialAmount())));
        }

        return lootList;
    }
}
