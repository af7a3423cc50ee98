/*
 * Running totals for one item ID across an emulation: how many times it dropped, the summed amount
 * and the summed value, plus its weight and name, which are fixed when the entry is created.
 */
package org.bramefen.app.editor.loot.model.emulator;

import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.impl.AdjustableLong;

public class EmulationResult {

  private final int id;
  private final String itemMame;
  /**
   * The emulators create a result on an item's first drop, so the count starts at 1 and each later
   * drop increments it.
   */
  private final AdjustableNumber<Long> count;
  private final AdjustableNumber<Long> amount;
  private final AdjustableNumber<Long> value;
  private final double weight;

  public EmulationResult(int id, double weight, int amount, int value, String itemName) {
    this.id = id;
    this.weight = weight;
    this.count = new AdjustableLong(1L);
    this.amount = new AdjustableLong((long) amount);
    this.value = new AdjustableLong((long) value);
    this.itemMame = itemName;
  }

  public String getItemMame() {
    return itemMame;
  }

  public double getWeight() {
    return weight;
  }

  public int getId() {
    return id;
  }

  public AdjustableNumber<Long> getAmount() {
    return amount;
  }

  public AdjustableNumber<Long> getCount() {
    return count;
  }

  public AdjustableNumber<Long> getValue() {
    return value;
  }
}
