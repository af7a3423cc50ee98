/*
 * Emulates a loot table container in two stages. Each iteration first rolls the container to
 * choose a table, then rolls that table and adds each dropped item to the per-item totals in the
 * inherited resultMap. With tracking on, emulate() also records one LootMetric per dropped item,
 * tagged with the container id, the chosen table, the roll count and the container type's ordinal.
 */
package org.bramefen.app.editor.l.model.entity.loot.emulator;

import java.util.Map;
import java.util.Objects;

import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.impl.AdjustableLong;
import org.bribemex.api.model.LootMetric;
import org.bribemex.api.model.LootTableContainer;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerType;
import org.bramefen.app.editor.l.util.IDManager;

public class LootTableContainerEmulator extends LootEmulator<LootTableContainer> {

  /**
   * Only its ordinal is used, written into each tracked metric.
   */
  private final LootContainerType type;

  public LootTableContainerEmulator(LootTableContainer rollable, int iterations, double magicFind,
      boolean tracked, LootContainerType type) {
    super(rollable, iterations, magicFind, tracked);
    this.type = type;
  }

  @Override
  public Map<Integer, EmulationResult> emulate() {
    // Counts the container rolls so far; after the increment it equals the 1-based iteration
    // number, and each metric stores it.
    AdjustableNumber<Long> rolls = new AdjustableLong(0L);

    for (var i = 0; i < iterations; i++) {
      // The no-argument roll chooses the table, so magic find applies only to the loot roll on the
      // next line.
      var table = rollable.roll();
      rolls.increment();
      table.roll(magicFind)
          .forEach(loot -> {
            var itemDefinition = ItemProvider.getInstance()
                .getItem(loot.getItemId())
                .getContext();

            // The drop's entry in the chosen table, looked up by item id only; this is null when
            // the table has no such item.
            var potentialItem = table.getPotentialItems()
                .stream()
                .filter(item -> item.getItemId() == loot.getItemId())
                .findAny()
                .orElse(null);

            if (tracked) {
              // requireNonNull below throws NullPointerException when no potential item was found.
              // That only happens when tracking is on, because the untracked path never reads
              // potentialItem.
              metrics.add(new LootMetric(
                      IDManager.getUUID(),
                      System.currentTimeMillis(),
                      "tester", // user
                      rollable.getId(),
                      table.getTableId(),
                      loot.getItemId(),
                      loot.getAmount(),
                      Objects.requireNonNull(potentialItem)
                          .getRoll(),
                      rolls.value().longValue(),
                      type.ordinal(),
                      magicFind
                  )
              );
            }

            // Example: item 10 drops 3 units worth 5 each and gets a new result with count 1,
            // amount 3, value 15. A later drop of 2 units raises these to count 2, amount 5, value
            // 25.
            if (!resultMap.containsKey(loot.getItemId())) {
              resultMap.put(loot.getItemId(), new EmulationResult(loot.getItemId(),
                  getWeight(loot.getItemId(), loot.getAmount(), table.getTableId()),
                  loot.getAmount(), itemDefinition.getValue() * loot.getAmount(), itemDefinition.getName(),
                  table.getTableId()));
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

  /**
   * Same accumulation as emulate(), but the given magic find is used for both the container roll
   * and the table roll. This variant adds no metrics, whatever the tracked flag says.
   */
  @Override
  public Map<Integer, EmulationResult> emulate(double magicFind) {
    for (var i = 0; i < iterations; i++) {
      var table = rollable.roll(magicFind);
      table.roll(magicFind)
          .forEach(loot -> {
            var itemDefinition = ItemProvider.getInstance()
                .getItem(loot.getItemId())
                .getContext();

            if (!resultMap.containsKey(loot.getItemId())) {
              resultMap.put(loot.getItemId(), new EmulationResult(loot.getItemId(),
                  getWeight(loot.getItemId(), loot.getAmount(), table.getTableId()),
                  loot.getAmount(), itemDefinition.getValue() * loot.getAmount(), itemDefinition.getName(),
                  table.getTableId()));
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
    return rollable.getId();
  }

}
