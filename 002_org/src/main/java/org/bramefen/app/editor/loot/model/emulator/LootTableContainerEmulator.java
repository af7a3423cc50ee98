/*
 * Emulates a container of loot tables: each iteration first rolls the container to pick a table,
 * then rolls that table with a magic find value and merges every resulting drop into the inherited
 * resultMap. A drop's weight is read from the chosen table's entry, and its value is the item
 * definition's value times the dropped amount. Both emulate variants run this same loop; only the
 * no-argument one records metrics.
 */
package org.bramefen.app.editor.loot.model.emulator;

import java.util.Map;

import org.bribemex.api.model.LootMetric;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.LootTableContainer;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;
import org.bramefen.app.editor.loot.util.IDManager;
import org.bramefen.app.editor.loot.util.ItemUtils;

public class LootTableContainerEmulator extends LootEmulator<LootTableContainer> {
    public LootTableContainerEmulator(LootTableContainer rollable, int iterations, double magicFind, boolean tracked) {
        super(rollable, iterations, magicFind, tracked);
    }

    @Override
    public Map<Integer, EmulationResult> emulate() {
        for (int i=0; i<iterations; i++) {
            LootTable table = rollable.roll();
            table.roll(magicFind).forEach(loot -> {
                // The definition is looked up under the unnoted ID when the drop is noted, while
                // the result map and metrics keep the dropped ID exactly as rolled.
                ItemDefinition itemDefinition = LootEditor.getInstance().getItemDefinitionLoader().get(ItemUtils.isNoted(loot.getItemId()) ? ItemUtils.getUnnotedId(loot.getItemId()) : loot.getItemId());

                if (tracked) {
                    // Metrics carry the container's ID, not the ID of the table rolled this
                    // iteration.
                    metrics.add(new LootMetric(IDManager.getUUID(), rollable.getId(), loot.getItemId(), loot.getAmount()));
                }

                if (!resultMap.containsKey(loot.getItemId())) {
                    // Weight comes from the table rolled this iteration and stays fixed from this
                    // first drop of the ID, even if later drops of it come from another table.
                    resultMap.put(loot.getItemId(), new EmulationResult(loot.getItemId(), getWeight(loot.getItemId(), loot.getAmount(), table.getTableId()), loot.getAmount(), itemDefinition.getValue() * loot.getAmount(), itemDefinition.getName()));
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
            LootTable table = rollable.roll();
            table.roll(magicFind).forEach(loot -> {
                ItemDefinition itemDefinition = LootEditor.getInstance().getItemDefinitionLoader().get(ItemUtils.isNoted(loot.getItemId()) ? ItemUtils.getUnnotedId(loot.getItemId()) : loot.getItemId());
                if (!resultMap.containsKey(loot.getItemId())) {
                    resultMap.put(loot.getItemId(), new EmulationResult(loot.getItemId(), getWeight(loot.getItemId(), loot.getAmount(), table.getTableId()), loot.getAmount(), itemDefinition.getValue() * loot.getAmount(), itemDefinition.getName()));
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
        return rollable.getId();
    }
}
