/*
 * Holds in final fields a loot container's name, info text, type, numeric container id and long
 * metric id; unlike the creation form it carries no loot table map.
 */
package org.bramefen.app.editor.loot.model.loot;

public class LootContainerDefinition {

  private final int containerId;

  private final String name;

  private final String info;

  private final LootContainerType type;

  private final long metricId;

  /**
   * Takes containerId fourth, after type, not first as the creation form's constructor does.
   */
  public LootContainerDefinition(String name, String info, LootContainerType type, int containerId,
                                 long metricId) {
    this.name = name;
    this.info = info;
    this.type = type;
    this.containerId = containerId;
    this.metricId = metricId;
  }

  public long getMetricId() {
    return metricId;
  }

  public String getInfo() {
    return info;
  }

  public String getName() {
    return name;
  }

  public int getContainerId() {
    return containerId;
  }

  public LootContainerType getType() {
    return type;
  }
}
