/*
 * Lazy loader of NPC-type container contexts by id, kept as one shared instance; load reads one
 * context from NpcContainerContextDAO. LootContainerContextProducer sends NPC lookups here, and
 * LootContainerProvider removes an id from getMap when it deletes that container.
 */
package org.bramefen.app.editor.l.model.entity.loot.container;

import org.bribemex.api.io.LazyLoader;
import org.bramefen.app.editor.l.io.db.container.impl.NpcContainerContextDAO;

public class NpcContainerContextProducer extends LazyLoader<Integer, LootContainerContext> {


    //---------Class
    private static NpcContainerContextProducer instance = null;

    public static NpcContainerContextProducer getInstance() {
        if (instance == null) {
            instance = new NpcContainerContextProducer();
        }
        return instance;
    }


    private NpcContainerContextProducer() {
        super(null);
    }

    @Override
    protected LootContainerContext load(Integer key) {
        // An unknown id, such as a deleted one, gives null.
        return NpcContainerContextDAO.getInstance().read(key);
    }
}
