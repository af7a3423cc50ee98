/*
 * Lazy loader of MISC-type container contexts by id, kept as one shared instance; load reads one
 * context from MiscContainerContextDAO. LootContainerContextProducer sends MISC lookups here, and
 * LootContainerProvider removes an id from getMap when it deletes that container.
 */
package org.bramefen.app.editor.l.model.entity.loot.container;

import org.bribemex.api.io.LazyLoader;
import org.bramefen.app.editor.l.io.db.container.impl.MiscContainerContextDAO;

public class MiscContainerContextProducer extends LazyLoader<Integer, LootContainerContext> {


    //---------Class
    private static MiscContainerContextProducer instance = null;

    public static MiscContainerContextProducer getInstance() {
        if (instance == null) {
            instance = new MiscContainerContextProducer();
        }
        return instance;
    }


    private MiscContainerContextProducer() {
        super(null);
    }

    @Override
    protected LootContainerContext load(Integer key) {
        // An unknown id, such as a deleted one, gives null.
        return MiscContainerContextDAO.getInstance().read(key);
    }
}
