/*
 * Pairs a loot container's id, name and info text with a double weight, all fixed at construction.
 */
package org.bramefen.app.editor.loot.model.loot;

public class LootContainerWeight {

  private final int id;
  private final String name;
  private final String info;
  /**
   * No range check is made; zero or negative weights are stored as given.
   */
  private final double weight;

  public LootContainerWeight(int id, String name, String info, double weight) {
    this.id = id;
    this.name = name;
    this.info = info;
    this.weight = weight;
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

  public double getWeight() {
    return weight;
  }
}
