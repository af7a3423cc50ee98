/*
 * Checks that one emulation can store several metric rows under one shared metric id: three rows
 * are created under a fresh id, then found together, then read back by id as a single row and
 * finally deleted. The test expects read(metricId) to give the row created last, the one with
 * three rolls, and null for an id that was never stored.
 */
package org.bramefen.app.editor.l.io.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.bribemex.api.model.LootMetric;
import org.bramefen.app.editor.l.util.IDManager;
import org.junit.jupiter.api.Test;

class LootMetricDAOTest {

    @Test
    void oneEmulationStoresManyRowsUnderOneMetricId() {
        long metricId = IDManager.getUUID();
        // Each pass uses the loop counter both as the amount and as the rolls value, so the rows
        // differ only in those fields and in the second argument.
        for (long rolls = 1; rolls <= 3; rolls++) {
            LootMetricDAO.getInstance().create(new LootMetric(metricId, 1000L + rolls, "tester", 7, 11,
                    4151, (int) rolls, 0.05, rolls, 2, 10.0));
        }

        List<LootMetric> rows = LootMetricDAO.getInstance().getAllEntries().stream()
                .filter(metric -> metric.getMetricId() == metricId).toList();
        assertEquals(3, rows.size());
        // The amounts come back in creation order, 1, 2, 3, so rows under one metric id are not
        // merged or reordered.
        assertEquals(List.of(1, 2, 3), rows.stream().map(LootMetric::getAmount).toList());

        LootMetric latest = LootMetricDAO.getInstance().read(metricId);
        assertEquals(3L, latest.getRolls().value());
        assertEquals("tester", latest.getUserId());
        assertEquals(11, latest.getTableId());
        assertEquals(2, latest.getType());
        assertEquals(0.05, latest.getTier());
        assertEquals(10.0, latest.getMagicFind());
        assertNull(LootMetricDAO.getInstance().read(metricId + 1));

        // The metrics page needs the container, table and item a stored metric names.
        LootMetricDAO.getInstance().delete(latest);
        assertNull(LootMetricDAO.getInstance().read(metricId));
    }
}
