/*
 * Loads loot metrics by their long id for a LazyLoader, each with one read from LootMetricDAO;
 * LootMetricProvider keeps one of these as its cache.
 */
package org.bramefen.app.editor.l.model.entity.loot;

import org.bribemex.api.io.LazyLoader;
import org.bribemex.api.model.LootMetric;
import org.bramefen.app.editor.l.io.db.LootMetricDAO;

public class LootMetricProducer extends LazyLoader<Long, LootMetric> {

    //---------------Constructor
    public LootMetricProducer() {
        super(null);
    }

    @Override
    protected LootMetric load(Long key) {
        return LootMetricDAO.getInstance().read(key);
    }
}
