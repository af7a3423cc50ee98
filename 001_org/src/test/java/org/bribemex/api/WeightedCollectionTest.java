/*
 * Samples container rolls to check that tables are picked in proportion to their weights and that
 * magic find narrows the gap between them. It also checks that one table roll yields its constant
 * item plus exactly one of its weighted items.
 */
package org.bribemex.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.bribemex.api.model.Loot;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.LootTableContainer;
import org.bribemex.api.model.PotentialItem;
import org.junit.jupiter.api.Test;

class WeightedCollectionTest {

    private static final int PICKS = 20000;

    private final LootTable heavy = new LootTable(1, List.of());
    private final LootTable light = new LootTable(2, List.of());

    /**
     * Rolls the container PICKS times and gives the fraction of rolls that returned the heavy
     * table. The comparison is by identity, so only that very instance counts.
     */
    private double shareOfHeavy(LootTableContainer container, double magicFind) {
        int count = 0;
        for (int i = 0; i < PICKS; i++) {
            if (container.roll(magicFind) == heavy) {
                count++;
            }
        }
        return (double) count / PICKS;
    }

    @Test
    void picksFollowTheWeightsAndMagicFindEvensThemOut() {
        WeightedCollection<LootTable> tables = new WeightedCollection<>();
        // The zero-weight table is not kept, which the size of 2 confirms.
        tables.add(3.0, heavy).add(1.0, light).add(0.0, new LootTable(3, List.of()));
        LootTableContainer container = new LootTableContainer(9, tables);

        assertEquals(2, tables.size());
        // Weights 3 and 1 give 3 / (3 + 1) = 0.75 without magic find. Magic find 50 should drop
        // the share to about 0.6, and 100 to an even 0.5, each within 0.03 over 20000 picks.
        assertEquals(0.75, shareOfHeavy(container, 0), 0.03);
        assertEquals(0.6, shareOfHeavy(container, 50), 0.03);
        assertEquals(0.5, shareOfHeavy(container, 100), 0.03);
        // An empty collection has nothing to pick, so next gives null.
        assertNull(new WeightedCollection<LootTable>().next());
    }

    @Test
    void aTableRollGivesItsConstantItemAndOneOfItsOthers() {
        // Item 995 has a roll of 100.0 and a fixed amount of 10. The other two share 50.0 each.
        // Every roll must list 995 first with amount 10, followed by one of the others.
        LootTable table = new LootTable(5, List.of(
                new PotentialItem(995, new Range(10, 10), 100.0),
                new PotentialItem(1, new Range(1, 1), 50.0),
                new PotentialItem(2, new Range(1, 1), 50.0)));
        for (int i = 0; i < 200; i++) {
            List<Loot> loot = table.roll();
            assertEquals(2, loot.size());
            assertEquals(995, loot.get(0).getItemId());
            assertEquals(10, loot.get(0).getAmount());
        }
    }
}
