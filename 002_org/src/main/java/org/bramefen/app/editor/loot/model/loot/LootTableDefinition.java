/*
 * Describes an existing loot table by numeric id, name and info text.
 */
package org.bramefen.app.editor.loot.model.loot;

public class LootTableDefinition {

  private final int tableId;

  private final String name;

  private final String info;

  public LootTableDefinition(int tableId, String name, String info) {
    this.tableId = tableId;
    this.name = name;
    this.info = info;
  }

  /**
   * Returns the table id; IDManager.getNextAvailableId reads it to find the highest id in use.
   */
  public int getLootTable() {
    return tableId;
  }

  public String getInfo() {
    return info;
  }

  public String getName() {
    return name;
  }

  /**
   * Labels the id lootTable, giving for example LootTableDefinition{lootTable=3, name='a',
   * info='b'}.
   */
  @Override
  public String toString() {
    return "LootTableDefinition{"
        + "lootTable=" + tableId
        + ", name='" + name + '\''
        + ", info='" + info + '\''
        + '}';
  }
}
