/*
 * Emulates a single loot table: each iteration rolls the table with a magic find value and merges
 * every drop into the inherited resultMap keyed by dropped item ID. A new entry takes its weight
 * from the loader's copy of this table and its value as definition value times amount; repeat
 * drops add to count, amount and value. The no-argument emulate uses the field magic find and
 * records metrics when tracked; the other takes magic find as a parameter and records none.
 */
package org.bramefen.app.editor.loot.model.emulator;

import java.util.Map;

import org.bribemex.api.Range;
import org.bribemex.api.model.LootMetric;
import org.bribemex.api.model.LootTable;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;
import org.bramefen.app.editor.loot.util.IDManager;
import org.bramefen.app.editor.loot.util.ItemUtils;

public class LootTableEmulator extends LootEmulator<LootTable> {

    public LootTableEmulator(LootTable rollable, int emulations, double magicFind, boolean tracked) {
        super(rollable, emulations, magicFind, tracked);
    }

    @Override
    public Map<Integer, EmulationResult> emulate() {
        for (int i=0; i<iterations; i++) {
            rollable.roll(magicFind).forEach(loot -> {
                ItemDefinition itemDefinition = LootEditor.getInstance().getItemDefinitionLoader().get(ItemUtils.isNoted(loot.getItemId()) ? ItemUtils.getUnnotedId(loot.getItemId()) : loot.getItemId());

                if (tracked) {
                    metrics.add(new LootMetric(IDManager.getUUID(), rollable.getTableId(), loot.getItemId(), loot.getAmount()));
                }

                // Example: drops of 3 and then 5 of an item with value 10 first create an entry
                // with count 1, amount 3 and value 30, then raise it to count 2, amount 8 and
                // value 80.
                if (!resultMap.containsKey(loot.getItemId())) {
                    resultMap.put(loot.getItemId(), new EmulationResult(loot.getItemId(), getWeight(loot.getItemId(), loot.getAmount()), loot.getAmount(), itemDefinition.getValue() * loot.getAmount(), itemDefinition.getName()));
                } else {
                    resultMap.get(loot.getItemId()).getCount().increment();
                    resultMap.get(loot.getItemId()).getAmount().add((long) loot.getAmount());
                    resultMap.get(loot.getItemId()).getValue().add((long) (itemDefinition.getValue() * loot.getAmount()));
                }
            });
        }
        return resultMap;
    }

    @Override
    public Map<Integer, EmulationResult> emulate(double magicFind) {
        for (int i=0; i<iterations; i++) {
            rollable.roll(magicFind).forEach(loot -> {
                ItemDefinition itemDefinition = LootEditor.getInstance().getItemDefinitionLoader().get(ItemUtils.isNoted(loot.getItemId()) ? ItemUtils.getUnnotedId(loot.getItemId()) : loot.getItemId());
                if (!resultMap.containsKey(loot.getItemId())) {
                    resultMap.put(loot.getItemId(), new EmulationResult(loot.getItemId(), getWeight(loot.getItemId(), loot.getAmount()), loot.getAmount(), itemDefinition.getValue() * loot.getAmount(), itemDefinition.getName()));
                } else {
                    resultMap.get(loot.getItemId()).getCount().increment();
                    resultMap.get(loot.getItemId()).getAmount().add((long) loot.getAmount());
                    resultMap.get(loot.getItemId()).getValue().add((long) (itemDefinition.getValue() * loot.getAmount()));
                }
            });
        }
        return resultMap;
    }

    @Override
    public int getRollableId() {
        return rollable.getTableId();
    }

    /**
     * Overloads the base getWeight with the table ID fixed to this emulator's table; it fetches
     * the table again through the loader by ID rather than reading rollable, and throws when no
     * potential item matches both the ID and the amount.
     */
    private double getWeight(int id, int amount) {
        return LootEditor.getInstance().getLootTableLoader().get(rollable.getTableId())
          .getPotentialItems().stream()
          .filter(potentialItem -> potentialItem.getItemId() == id)
          .filter(potentialItem -> Range.within(amount, potentialItem.getPotentialAmount()))
          .findAny()
          .orElseThrow()
          .getRoll();
    }
}
