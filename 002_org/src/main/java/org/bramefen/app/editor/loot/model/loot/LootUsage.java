package org.bramefen.app.editor.loot.model.loot;

import org.bribemex.api.Range;

/**
 * This class signifies where the LootTableDefinition is being used, such as a namedtable.
 */
public class LootUsage {

  /**
   * The id of the loot table in use.
   */
  private final int tableId;
  private final double weight;
  /**
   * How many times the table is drawn, as a Range.
   */
  private final Range amount;

  public LootUsage(int tableId, double weight, Range amount) {
    this.tableId = tableId;
    this.weight = weight;
    this.amount = amount;
  }

  public double getWeight() {
    return weight;
  }

  public int getTableId() {
    return tableId;
  }

  public Range getAmount() {
    return amount;
  }
}
