/*
 * Loads and caches 32 by 32 coin stack images from the OSRS game type's image page, keyed by coin
 * amount. getCoinsImage first moves the amount to the lower bound of its bucket (25, 100, 250,
 * 1000 or 10000), then checks the shared static map and, on a miss, fetches the image for that
 * bucket, or for amounts 1 to 5 their own image, stores it, and returns the map entry.
 */
package org.bramefen.app.editor.loot.util;

import java.util.HashMap;
import java.util.Map;

import javafx.scene.image.Image;

import org.galrevio.app.fx.util.ImageIOUtils;
import org.bribemex.api.Range;
import org.bribemex.api.wiki.search.SearchContext;

public class WikiUtils {

  /**
   * Keys are the bucket lower bounds or 1 to 5; nothing in this class removes entries, so a stored
   * image is reused by every later call.
   */
  private static Map<Integer, Image> imageMap = new HashMap<>();

  public static Image getCoinsImage(int amount) {
    Range range25 = new Range(25.0, 99.0);
    Range range100 = new Range(100.0, 249.0);
    Range range250 = new Range(250.0, 999.0);
    Range range1k = new Range(1000.0, 9999.0);
    // The top is Integer.MAX_VALUE, so every int above 10000 falls in the last bucket.
    Range other = new Range(10000.0, Integer.MAX_VALUE);
    // Examples: 150 becomes 100, 5000 becomes 1000, 50000 becomes 10000; amounts below 25, such as
    // 3 or 0, match no bucket and pass through unchanged.
    if (Range.within(amount, range25)) {
      amount = 25;
    } else if (Range.within(amount, range100)) {
      amount = 100;
    } else if (Range.within(amount, range250)) {
      amount = 250;
    } else if (Range.within(amount, range1k)) {
      amount = 1000;
    } else if (Range.within(amount, other)) {
      amount = 10000;
    }
    Image image = imageMap.get(amount);
    // A hit skips all fetching; a miss reaches the switch.
    if (image == null) {
      double width = 32;
      double height = 32;
      // Amounts 1 to 5 fetch their own small stack images; every other amount goes to default.
      switch (amount) {
        case 1:
          imageMap.put(1, ImageIOUtils.getImageFromURL(SearchContext.GameType.OSRS.getImagePage()
              .concat("/images/4/44/Coins_1.png?a3fa8"), width, height));
          break;
        case 2:
          imageMap.put(2, ImageIOUtils.getImageFromURL(SearchContext.GameType.OSRS.getImagePage()
              .concat("/images/b/b9/Coins_2.png?24e5a"), width, height));
          break;
        case 3:
          imageMap.put(3, ImageIOUtils.getImageFromURL(SearchContext.GameType.OSRS.getImagePage()
              .concat("/images/6/69/Coins_3.png?08d80"), width, height));
          break;
        case 4:
          imageMap.put(4, ImageIOUtils.getImageFromURL(SearchContext.GameType.OSRS.getImagePage()
              .concat("/images/b/ba/Coins_4.png?61b84"), width, height));
          break;
        case 5:
          imageMap.put(5, ImageIOUtils.getImageFromURL(SearchContext.GameType.OSRS.getImagePage()
              .concat("/images/0/00/Coins_5.png?4afbb"), width, height));
          break;
        default:
          // Here amount is either a bucket value, which the within checks match again, or an
          // amount outside every bucket such as 0, 10 or a negative, which matches no branch and
          // loads nothing.
          image = imageMap.get(amount);
          if (Range.within(amount, range25)) {
            imageMap.put(25, ImageIOUtils.getImageFromURL(SearchContext.GameType.OSRS.getImagePage()
                .concat("/images/6/65/Coins_25.png?cbfd9"), width, height));
            image = imageMap.get(25);
          } else if (Range.within(amount, range100)) {
            imageMap
                .put(100, ImageIOUtils.getImageFromURL(SearchContext.GameType.OSRS.getImagePage()
                    .concat("/images/b/b6/Coins_100.png?511f4"), width, height));
            image = imageMap.get(100);
          } else if (Range.within(amount, range250)) {
            imageMap
                .put(250, ImageIOUtils.getImageFromURL(SearchContext.GameType.OSRS.getImagePage()
                    .concat("/images/d/d5/Coins_250.png?c2755"), width, height));
            image = imageMap.get(250);
          } else if (Range.within(amount, range1k)) {
            imageMap.put(1000,
                ImageIOUtils.getImageFromURL(SearchContext.GameType.OSRS.getImagePage()
                    .concat("/images/a/af/Coins_1000.png?978c8"), width, height));
            image = imageMap.get(1000);
          } else if (Range.within(amount, other)) {
            imageMap.put(10000,
                ImageIOUtils.getImageFromURL(SearchContext.GameType.OSRS.getImagePage()
                    .concat("/images/3/30/Coins_10000.png?7fa38"), width, height));
            image = imageMap.get(10000);
          }
          break;
      }
      // amount is already normalized, so this picks up the image cached above
      image = imageMap.get(amount);
    }
    // Null when the amount has no image or the fetch stored none.
    return image;
  }
}
