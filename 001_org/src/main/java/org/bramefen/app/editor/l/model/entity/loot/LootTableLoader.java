/*
 * Caches LootTable objects by table id in one shared instance, created on the first getInstance
 * call; load reads one row from LootTableDAO. LootTableProvider edits this map directly to list,
 * evict and update cached tables.
 */
package org.bramefen.app.editor.l.model.entity.loot;

import org.bribemex.api.io.LazyLoader;
import org.bribemex.api.model.LootTable;
import org.bramefen.app.editor.l.io.db.LootTableDAO;

public class LootTableLoader extends LazyLoader<Integer, LootTable> {

    //--------------Class
    private static LootTableLoader instance = null;

    //--------------Class
    public static LootTableLoader getInstance() {
        if (instance == null) {
            instance = new LootTableLoader();
        }
        return instance;
    }

    //---------------Constructor
    private LootTableLoader() {
        super(null);
    }

    @Override
    protected LootTable load(Integer key) {
        return LootTableDAO.getInstance().read(key);
    }
}
