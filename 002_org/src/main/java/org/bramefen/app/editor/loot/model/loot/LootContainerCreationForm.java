/*
 * Holds, in final fields, the values for creating a loot container: an id, name, info text,
 * container type, a map of Integer keys to Double values, and a long metric id. The two
 * constructors differ only in where the metric id comes from.
 */
package org.bramefen.app.editor.loot.model.loot;

import java.util.Map;

import org.bramefen.app.editor.loot.util.IDManager;

public class LootContainerCreationForm {

  private final int id;

  private final String name;

  private final String info;

  private final LootContainerType type;

  /**
   * The map is kept as the same reference the caller passed, not copied, so later changes to it
   * show through getLootTables.
   */
  private final Map<Integer, Double> lootTables;

  private final long metricId;

  public LootContainerCreationForm(int id, String name, String info, LootContainerType type,
      Map<Integer, Double> lootTables) {
    this.id = id;
    this.name = name;
    this.info = info;
    this.type = type;
    this.lootTables = lootTables;
    // Each call draws a fresh random metric id, so two forms built from identical values still get
    // different metric ids.
    this.metricId = IDManager.getUUID();
  }

  public LootContainerCreationForm(int id, String name, String info, LootContainerType type,
      Map<Integer, Double> lootTables, long metricId) {
    this.id = id;
    this.name = name;
    this.info = info;
    this.type = type;
    this.lootTables = lootTables;
    // Keeps the caller's metric id instead of drawing a new one.
    this.metricId = metricId;
  }

  public long getMetricId() {
    return metricId;
  }

  public int getId() {
    return id;
  }

  public String getInfo() {
    return info;
  }

  public String getName() {
    return name;
  }

  public LootContainerType getType() {
    return type;
  }

  public Map<Integer, Double> getLootTables() {
    return lootTables;
  }
}
