package org.bramefen.app.editor.loot.io.fs.db.loader;

import org.bribemex.api.io.LazyLoader;
import org.bribemex.api.model.LootTable;
import org.bramefen.app.editor.loot.LootEditor;

public class LootTableFactory extends LazyLoader<Integer, LootTable> {

    public LootTableFactory() {
        super(null);
    }

    /**
     * Reads the store each time, so a table deleted and created again under its id is not served
     * from an earlier copy.
     */
    @Override
    public LootTable get(Integer key) {
        return load(key);
    }

    @Override
    protected LootTable load(Integer key) {
        final LootTable value = LootEditor.getInstance().getLootTableAccessObject().read(key);
        if (value == null) {
            throw new NullPointerException("No Value Found: " + key);
        }
        return value;
    }
}
