package org.bramefen.app.editor.l.model.entity.loot;

import org.bribemex.api.io.LazyLoader;
import org.bramefen.app.editor.l.io.db.LootTableContextDAO;

/**
 * Lazy cache of LootTableContext by table id.
 */
public class LootTableContextProducer extends LazyLoader<Integer, LootTableContext> {

    //---------------Constructor
    public LootTableContextProducer() {
        super(null);
    }

    @Override
    protected LootTableContext load(Integer key) {
        var value = LootTableContextDAO.getInstance().read(key);
        // Throws on an unknown id instead of caching null.
        if (value == null) {
            throw new NullPointerException("No Value Found: " + key);
        }
        return value;
    }
}
