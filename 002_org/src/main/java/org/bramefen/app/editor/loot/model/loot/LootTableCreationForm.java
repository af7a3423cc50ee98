/*
 * Carries the values for creating a loot table: id, name, info text, a lookup string and a list of
 * table exception strings, all set once by the constructor.
 */
package org.bramefen.app.editor.loot.model.loot;

import java.util.List;

public class LootTableCreationForm {

  private final int id;

  private final String name;

  private final String info;

  private final String lookup;

  /**
   * Kept as the reference passed in, so the caller's later edits to the list are visible through
   * getTableExceptions.
   */
  private final List<String> tableExceptions;

  public LootTableCreationForm(int id, String name, String info, String lookup,
      List<String> tableExceptions) {
    this.id = id;
    this.name = name;
    this.info = info;
    this.lookup = lookup;
    this.tableExceptions = tableExceptions;
  }

  public List<String> getTableExceptions() {
    return tableExceptions;
  }

  public String getName() {
    return name;
  }

  public String getInfo() {
    return info;
  }

  public int getId() {
    return id;
  }

  public String getLookup() {
    return lookup;
  }
}
