/*
 * Common base for emulators that roll a Rollable many times and fold the loot into per-item
 * EmulationResult totals keyed by item id. Subclasses implement both emulate variants and write
 * into the shared resultMap and metrics. Neither collection is cleared anywhere here, so repeated
 * emulate calls on one instance keep adding to the earlier totals.
 */
package org.bramefen.app.editor.l.model.entity.loot.emulator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bribemex.api.Range;
import org.bribemex.api.model.LootMetric;
import org.bribemex.api.roll.Rollable;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;

public abstract class LootEmulator<T extends Rollable<?>> {

  protected final T rollable;
  protected final int iterations;
  protected final double magicFind;
  protected final boolean tracked;
  /**
   * Maps item id to its running totals; subclasses fill it and return this same map from emulate.
   */
  protected final Map<Integer, EmulationResult> resultMap;
  protected final List<LootMetric> metrics;


  public LootEmulator(T rollable, int iterations, double magicFind, boolean tracked) {
    this.rollable = rollable;
    this.tracked = tracked;
    this.iterations = iterations;
    this.magicFind = magicFind;
    this.resultMap = new HashMap<>();
    this.metrics = new ArrayList<>();
  }

  public abstract Map<Integer, EmulationResult> emulate();

  public abstract Map<Integer, EmulationResult> emulate(double magicFind);

  public int getIterations() {
    return iterations;
  }

  public double getMagicFind() {
    return magicFind;
  }

  public Map<Integer, EmulationResult> getResultMap() {
    return resultMap;
  }

  public T getRollable() {
    return rollable;
  }

  public List<LootMetric> getMetrics() {
    return metrics;
  }

  public abstract int getRollableId();

  /**
   * Looks up the table by id from the LootTableProvider singleton and keeps the potential items
   * with this item id whose amount range contains the amount, per Range.within. It returns the
   * roll of any one match. With no match, orElseThrow throws NoSuchElementException, which ends
   * the emulation.
   */
  public double getWeight(int id, int amount, int tableId) {
    return LootTableProvider.getInstance()
        .getLootTable(tableId)
        .getPotentialItems()
        .stream()
        .filter(potentialItem -> potentialItem.getItemId() == id)
        .filter(potentialItem -> Range.within(amount, potentialItem.getPotentialAmount()))
        .findAny()
        .orElseThrow()
        .getRoll();
  }


}
