/*
 * Fetches item icons from the wiki on demand and keeps them in memory per item id, in one shared
 * instance. The URL is the wiki base plus the image name stored in the editor's item definition
 * for that id; id -1 or any exception yields the default icon instead.
 */
package org.bramefen.app.editor.loot.io;

import java.util.HashMap;
import java.util.Map;

import javafx.scene.image.Image;

import org.galrevio.app.fx.util.ImageIOUtils;
import org.bribemex.api.wiki.search.SearchContext;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.LootEditorCommons;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;

public class RemoteImageCache {

    private static RemoteImageCache instance = null;

    public static RemoteImageCache getInstance() {
        if (instance == null) {
            return instance = new RemoteImageCache();
        }
        return instance;
    }

    private final Map<Integer, Image> imageMap;

    private RemoteImageCache() {
        this.imageMap = new HashMap<>();
    }

    /**
     * The map is keyed by id alone, so the first size asked for sticks: getImage(5) stores a 32x32
     * image, and a later getImage(5, 64, 64) returns that same one. A failed fetch stores nothing,
     * so the next call tries again.
     */
    public Image getImage(int id, double w, double h) {
        try {
            Image image = this.imageMap.get(id);
            if (id != -1) {
                if (image == null) {
                    image = ImageIOUtils.getImageFromURL(SearchContext.WIKI_URL
                            + LootEditor.getInstance().getItemDefinitionLoader().get(id).getImage(), w, h);
                    this.imageMap.put(id, image);
                }
                return image;
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return LootEditorCommons.DEFAULT_ICON;
    }

    public Image getImage(int id) {
        return getImage(id, 32, 32);
    }

    public Image getNotedImage() {
        return this.getImage(799); //image of item 799 is used as the noted icon
    }
}
