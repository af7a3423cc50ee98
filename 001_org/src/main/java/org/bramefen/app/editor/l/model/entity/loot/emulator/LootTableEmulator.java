/*
 * Emulates a single loot table: each iteration rolls it and adds every dropped item to the
 * per-item totals in the inherited resultMap. Because no container stage exists, every result
 * carries this table's id, and its weight comes from this table's potential items. Neither variant
 * records metrics.
 */
package org.bramefen.app.editor.l.model.entity.loot.emulator;

import java.util.Map;

import org.bribemex.api.Range;
import org.bribemex.api.model.LootTable;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;

public class LootTableEmulator extends LootEmulator<LootTable> {

  public LootTableEmulator(LootTable rollable, int emulations, double magicFind, boolean tracked) {
    super(rollable, emulations, magicFind, tracked);
  }

  @Override
  public Map<Integer, EmulationResult> emulate() {
    for (var i = 0; i < iterations; i++) {
      // Uses the magic find value fixed at construction; emulate(double) below uses its argument
      // instead.
      rollable.roll(magicFind).forEach(loot -> {
        var itemDefinition = ItemProvider.getInstance()
            .getItem(loot.getItemId())
            .getContext();
        // The first drop of an item creates its result. Each later drop adds one to the count and
        // adds the drop's amount and its value times amount, the same as in the container
        // emulator.
        if (!resultMap.containsKey(loot.getItemId())) {
          resultMap.put(loot.getItemId(),
              new EmulationResult(loot.getItemId(),
                  getWeight(loot.getItemId(), loot.getAmount()),
                  loot.getAmount(), itemDefinition.getValue() * loot.getAmount(), itemDefinition.getName(),
                  rollable.getTableId()
              )
          );
        } else {
          resultMap.get(loot.getItemId())
              .getCount()
              .increment();
          resultMap.get(loot.getItemId())
              .getAmount()
              .add((long) loot.getAmount());
          resultMap.get(loot.getItemId())
              .getValue()
              .add((long) (itemDefinition.getValue() * loot.getAmount()));
        }
      });
    }

    return resultMap;
  }

  @Override
  public Map<Integer, EmulationResult> emulate(double magicFind) {
    for (var i = 0; i < iterations; i++) {
      rollable.roll(magicFind).forEach(loot -> {
        var itemDefinition = ItemProvider.getInstance()
            .getItem(loot.getItemId())
            .getContext();
        if (!resultMap.containsKey(loot.getItemId())) {
          resultMap.put(loot.getItemId(),
              new EmulationResult(loot.getItemId(),
                  getWeight(loot.getItemId(), loot.getAmount()),
                  loot.getAmount(), itemDefinition.getValue() * loot.getAmount(), itemDefinition.getName(),
                  rollable.getTableId()
              )
          );
        } else {
          resultMap.get(loot.getItemId())
              .getCount()
              .increment();
          resultMap.get(loot.getItemId())
              .getAmount()
              .add((long) loot.getAmount());
          resultMap.get(loot.getItemId())
              .getValue()
              .add((long) (itemDefinition.getValue() * loot.getAmount()));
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
   * Fetches the table from LootTableProvider by this rollable's table id instead of reading the
   * rollable itself. It picks any potential item with this item id whose amount range holds the
   * amount and returns its roll, throwing NoSuchElementException if none matches.
   */
  private double getWeight(int id, int amount) {
    return LootTableProvider.getInstance()
        .getLootTable(rollable.getTableId())
        .getPotentialItems()
        .stream()
        .filter(potentialItem -> potentialItem.getItemId() == id)
        .filter(potentialItem -> Range.within(amount, potentialItem.getPotentialAmount()))
        .findAny()
        .orElseThrow()
        .getRoll();
  }

}
