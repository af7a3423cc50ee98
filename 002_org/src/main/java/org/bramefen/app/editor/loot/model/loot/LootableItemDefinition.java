/*
 * Holds one lootable item entry: image, name, quantity range, rarity, price, alch value and image
 * page, all fixed at construction and read through getters.
 */
package org.bramefen.app.editor.loot.model.loot;

import org.bribemex.api.Range;

public class LootableItemDefinition {

  private final String image;

  private final String name;

  /**
   * A Range rather than a single count, so one entry can describe a span of amounts.
   */
  private final Range quantity;

  /**
   * Stored as a double with no check on its range.
   */
  private final double rarity;

  private final int price;

  private final int alch;

  private final String imagePage;

  public LootableItemDefinition(String image, String name,
                                Range quantity,
                                double rarity,
                                int price, int alch,
                                String imagePage) {
    this.image = image;
    this.name = name;
    this.quantity = quantity;
    this.rarity = rarity;
    this.price = price;
    this.alch = alch;
    this.imagePage = imagePage;
  }


  /**
   * Builds one labelled line per field in declaration order, each ending in a newline, so the text
   * ends with a trailing newline; the quantity line uses Range's own toString and null fields
   * print as null.
   */
  @Override
  public String toString() {
    return "Image: " + image
        + "\n"
        + "Name: " + name
        + "\n"
        + "Quantity: " + quantity
        + "\n"
        + "Rarity: " + rarity
        + "\n"
        + "Price: " + price
        + "\n"
        + "Alch: " + alch
        + "\n"
        + "Page: " + imagePage
        + "\n";
  }

  public String getImagePage() {
    return imagePage;
  }

  public String getName() {
    return name;
  }

  public int getAlch() {
    return alch;
  }

  public String getImage() {
    return image;
  }

  public int getPrice() {
    return price;
  }

  public Range getQuantity() {
    return quantity;
  }

  public double getRarity() {
    return rarity;
  }
}
