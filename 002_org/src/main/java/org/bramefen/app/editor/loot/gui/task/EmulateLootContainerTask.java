/*
 * Runs a loot emulation as a JavaFX Task. On each of the emulator's iterations it rolls the
 * emulator's Rollable to get a LootTable and rolls that table with the magic find value. Every
 * drop is tallied by item id into the emulator's own result map, which is then returned. The magic
 * find value is either passed in or taken from the emulator at construction.
 */
package org.bramefen.app.editor.loot.gui.task;

import java.util.Map;

import javafx.concurrent.Task;

import org.bribemex.api.model.LootTable;
import org.bribemex.api.roll.Rollable;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.model.emulator.EmulationResult;
import org.bramefen.app.editor.loot.model.emulator.LootEmulator;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;

public class EmulateLootContainerTask<T extends Rollable<?>> extends Task<Map<Integer, EmulationResult>> {

    private final LootEmulator<T> emulator;

    private final double magicFind;

    public EmulateLootContainerTask(LootEmulator<T> emulator, double magicFind) {
        this.emulator = emulator;
        this.magicFind = magicFind;
    }

    public EmulateLootContainerTask(LootEmulator<T> emulator) {
        this.emulator = emulator;
        this.magicFind = emulator.getMagicFind();
    }

    @Override
    protected Map<Integer, EmulationResult> call() throws Exception {
        for (int i = 0; i < emulator.getIterations(); i++) {
            // Progress is reported before each roll, so 1000 iterations report 0 through 999 out
            // of 1000.
            updateProgress(i, emulator.getIterations());
            updateMessage("Rolling...");
            // The roll result is cast to LootTable, so the Rollable must yield one or this throws
            // ClassCastException.
            LootTable table = (LootTable) emulator.getRollable().roll();
            table.roll(magicFind).forEach(loot -> {

                ItemDefinition itemDefinition = LootEditor.getInstance()
                        .getItemDefinitionLoader().get(loot.getItemId());

                // The first drop of an item creates its entry with weight, amount, unit value and
                // name. Later drops add to the count, to the amount, and to the value by amount
                // times unit value. The task never clears the map, so entries already in it keep
                // growing.
                if (!emulator.getResultMap().containsKey(loot.getItemId()))
                    emulator.getResultMap().put(loot.getItemId(), new EmulationResult(loot.getItemId(),
                            emulator.getWeight(loot.getItemId(), loot.getAmount(), table.getTableId()),
                            loot.getAmount(), itemDefinition.getValue(), itemDefinition.getName()));
                else {
                    emulator.getResultMap().get(loot.getItemId()).getCount().increment();
                    emulator.getResultMap().get(loot.getItemId()).getAmount().add((long) loot.getAmount());
                    emulator.getResultMap().get(loot.getItemId()).getValue()
                            .add((long) (itemDefinition.getValue() * loot.getAmount()));
                }

            });
        }
        return emulator.getResultMap();
    }
}
