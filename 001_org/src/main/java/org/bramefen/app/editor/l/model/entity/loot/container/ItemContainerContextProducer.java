/*
 * Lazy loader of ITEM-type container contexts by id, kept as one shared instance; load reads one
 * context from ItemContainerContextDAO. LootContainerContextProducer sends ITEM lookups here, and
 * LootContainerProvider removes an id from getMap when it deletes that container.
 */
package org.bramefen.app.editor.l.model.entity.loot.container;

import org.bribemex.api.io.LazyLoader;
import org.bramefen.app.editor.l.io.db.container.impl.ItemContainerContextDAO;

public class ItemContainerContextProducer extends LazyLoader<Integer, LootContainerContext> {

    //---------Class
    private static ItemContainerContextProducer instance = null;

    public static ItemContainerContextProducer getInstance() {
        if (instance == null) {
            instance = new ItemContainerContextProducer();
        }
        return instance;
    }


    private ItemContainerContextProducer() {
        super(null);
    }

    @Override
    protected LootContainerContext load(Integer key) {
        // An unknown id, such as a deleted one, gives null.
        return ItemContainerContextDAO.getInstance().read(key);
    }
}
