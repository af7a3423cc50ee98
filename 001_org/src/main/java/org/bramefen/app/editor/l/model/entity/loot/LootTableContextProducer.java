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
        // An unknown id, such as a deleted one, gives null.
        return LootTableContextDAO.getInstance().read(key);
    }
}
