/*
 * Picks a coins icon for an amount by mapping it onto a fixed set of item ids and decoding that
 * item's stored image bytes from ItemProvider.
 */
package org.bramefen.app.editor.l.util;

import javafx.scene.image.Image;

import org.galrevio.app.fx.util.ImageIOUtils;
import org.bribemex.api.Range;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;

public class ImageUtils {

    public static Image getCoinsImage(int amount) {
        // Brackets for grouping larger amounts; the last one is open-ended up to
        // Integer.MAX_VALUE.
        final Range range25 = new Range(25, 99),
                range100 = new Range(100, 249),
                range250 = new Range(250, 999),
                range1k = new Range(1000, 9999),
                other = new Range(10000, Integer.MAX_VALUE);
        // An amount inside a bracket is rewritten to that bracket's base value, so 500 becomes 250
        // and 50000 becomes 10000; an amount in no bracket stays unchanged.
        if (Range.within(amount, range25)) {
            amount = 25;
        } else if (Range.within(amount, range100)) {
            amount = 100;
        } else if (Range.within(amount, range250)) {
            amount = 250;
        } else if (Range.within(amount, range1k)) {
            amount = 1_000;
        } else if (Range.within(amount, other)) {
            amount = 10_000;
        }
        // Amounts 1 to 5 are matched on the unchanged value and each get their own item's image.
        switch (amount) {
            case 1:
                // Each branch looks the item up in ItemProvider and decodes its image bytes with
                // ImageIOUtils, so the item has to be loaded there already.
                return ImageIOUtils.fromBytes(ItemProvider.getInstance().getItem(995).getContext().getImage());
            case 2:
                return ImageIOUtils.fromBytes(ItemProvider.getInstance().getItem(996).getContext().getImage());
            case 3:
                return ImageIOUtils.fromBytes(ItemProvider.getInstance().getItem(997).getContext().getImage());
            case 4:
                return ImageIOUtils.fromBytes(ItemProvider.getInstance().getItem(998).getContext().getImage());
            case 5:
                return ImageIOUtils.fromBytes(ItemProvider.getInstance().getItem(999).getContext().getImage());
            // The rewritten amount is tested against the same brackets again to choose which
            // item's image to return.
            default:
                if (Range.within(amount, range25)) {
                    return ImageIOUtils.fromBytes(ItemProvider.getInstance().getItem(1000).getContext().getImage());
                }
                if (Range.within(amount, range100)) {
                    return ImageIOUtils.fromBytes(ItemProvider.getInstance().getItem(1001).getContext().getImage());
                }
                if (Range.within(amount, range250)) {
                    return ImageIOUtils.fromBytes(ItemProvider.getInstance().getItem(1002).getContext().getImage());
                }
                if (Range.within(amount, range1k)) {
                    return ImageIOUtils.fromBytes(ItemProvider.getInstance().getItem(1003).getContext().getImage());
                }
                if (Range.within(amount, other)) {
                    return ImageIOUtils.fromBytes(ItemProvider.getInstance().getItem(1004).getContext().getImage());
                }
                // Anything matching no case and no bracket, such as 0, a negative amount or 10,
                // falls back to item 995, the same image an amount of 1 gets.
                return ImageIOUtils.fromBytes(ItemProvider.getInstance().getItem(995).getContext().getImage());
        }
    }
}
