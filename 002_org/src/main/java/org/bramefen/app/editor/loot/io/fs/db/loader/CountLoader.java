/*
 * Counts, for one item id, how many potential-item entries across every stored loot table carry
 * that id, walking all tables again on each load.
 */
package org.bramefen.app.editor.loot.io.fs.db.loader;

import org.bribemex.api.io.LazyLoader;
import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.impl.AdjustableInteger;
import org.bramefen.app.editor.loot.LootEditor;

public class CountLoader extends LazyLoader<Integer, AdjustableNumber<Integer>> {

    public CountLoader() {
        super(null);
    }

    @Override
    protected AdjustableNumber<Integer> load(Integer key) {
        // Starts at zero, so an id found in no table yields 0; each match adds one, e.g. an id
        // listed in two tables and twice in one of them gives 3.
        AdjustableNumber<Integer> count = new AdjustableInteger(0);
        LootEditor.getInstance().getLootTableAccessObject().getAllEntries().forEach(lootTable -> {
            lootTable.getPotentialItems().forEach(potentialItem -> {
                if (potentialItem.getItemId() == key) {
                    count.increment();
                }
            });
        });
        return count;
    }
}
