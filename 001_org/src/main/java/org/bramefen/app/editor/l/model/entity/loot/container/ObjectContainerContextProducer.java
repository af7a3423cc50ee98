/*
 * Lazy loader of OBJECT-type container contexts by id, kept as one shared instance; load reads one
 * context from ObjectContainerContextDAO. LootContainerContextProducer sends OBJECT lookups here,
 * and LootContainerProvider removes an id from getMap when it deletes that container.
 */
package org.bramefen.app.editor.l.model.entity.loot.container;

import org.bribemex.api.io.LazyLoader;
import org.bramefen.app.editor.l.io.db.container.impl.ObjectContainerContextDAO;

public class ObjectContainerContextProducer extends LazyLoader<Integer, LootContainerContext> {

    //---------Class
    private static ObjectContainerContextProducer instance = null;

    public static ObjectContainerContextProducer getInstance() {
        if (instance == null) {
            instance = new ObjectContainerContextProducer();
        }
        return instance;
    }


    private ObjectContainerContextProducer() {
        super(null);
    }

    @Override
    protected LootContainerContext load(Integer key) {
        // An unknown id, such as a deleted one, gives null.
        return ObjectContainerContextDAO.getInstance().read(key);
    }
}
