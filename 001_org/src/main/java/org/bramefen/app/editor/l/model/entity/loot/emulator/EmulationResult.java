/*
 * Running total for one item across an emulation. An emulator creates it on the item's first drop
 * and then adds to the counters on each later drop. The id, weight, name and table id keep the
 * values from that first drop.
 */
package org.bramefen.app.editor.l.model.entity.loot.emulator;

import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.impl.AdjustableLong;

public class EmulationResult {

  private final int id;
  private final int tableId;
  private final String itemMame;
  private final AdjustableNumber<Long> count;
  private final AdjustableNumber<Long> amount;
  private final AdjustableNumber<Long> value;
  private final double weight;

  public EmulationResult(int id, double weight, int amount, int value, String itemName, int tableId) {
    this.id = id;
    this.weight = weight;
    // Count starts at 1 because the object is only built when the item drops for the first time,
    // so that drop is already counted.
    this.count = new AdjustableLong(1L);
    // Amount and value start at the first drop's quantity and total value, and later drops add to
    // them.
    this.amount = new AdjustableLong((long) amount);
    this.value = new AdjustableLong((long) value);
    this.itemMame = itemName;
    this.tableId = tableId;
  }

  public int getTableId() {
    return tableId;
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
