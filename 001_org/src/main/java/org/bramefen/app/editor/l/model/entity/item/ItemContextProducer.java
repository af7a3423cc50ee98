/*
 * Lazily loads item contexts by id from the DAO singleton. Id -1 yields null, and an id the DAO
 * lacks throws NullPointerException, which ItemProvider.getItem catches so it can fetch the item.
 */
package org.bramefen.app.editor.l.model.entity.item;

import org.bribemex.api.io.LazyLoader;
import org.bramefen.app.editor.l.io.db.ItemContextDAO;

public class ItemContextProducer extends LazyLoader<Integer, ItemContext> {

    public ItemContextProducer() {
        super(null);
    }

    @Override
    protected ItemContext load(Integer key) {
        if (key != -1) {
            final var itemContext = ItemContextDAO.getInstance().read(key);
            if (itemContext == null)
                throw new NullPointerException("Missing Context: " + key);
            return ItemContextDAO.getInstance().read(key);
        }
        return null;
    }
}
