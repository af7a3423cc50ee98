/*
 * Checks that LootMetricDAO keeps several rows under one metric id, exact duplicates included, and
 * that delete removes just one row per call. The metric id is System.nanoTime, so rowsOf ignores
 * rows other runs left in the store.
 */
package org.bramefen.app.editor.loot.io.fs.db.container;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.bribemex.api.model.LootMetric;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LootMetricDAOTest {

    @BeforeAll
    static void homeExists() {
        // A user's home folder always exists; the one surefire names is made here.
        new File(System.getProperty("user.home")).mkdirs();
    }

    private static List<LootMetric> rowsOf(LootMetricDAO dao, long metricId) {
        return dao.getAllEntries().stream().filter(metric -> metric.getMetricId() == metricId)
                .collect(Collectors.toList());
    }

    @Test
    void manyRowsShareOneMetricIdAndDeleteRemovesOneRow() {
        long metricId = System.nanoTime();
        LootMetricDAO dao = new LootMetricDAO();
        dao.create(new LootMetric(metricId, 7, 526, 1));
        dao.create(new LootMetric(metricId, 7, 526, 1));
        dao.create(new LootMetric(metricId, 7, 995, 250));

        List<LootMetric> rows = rowsOf(new LootMetricDAO(), metricId);
        assertEquals(3, rows.size());
        // Amounts 1 + 1 + 250 add up to 252, read through a second DAO.
        assertEquals(252, rows.stream().mapToInt(LootMetric::getAmountLooted).sum());

        // Two stored rows equal this value, yet the count goes from 3 to 2, so one call removes
        // one row.
        dao.delete(new LootMetric(metricId, 7, 526, 1));
        assertEquals(2, rowsOf(dao, metricId).size());

        // The remaining rows are deleted one by one, leaving none under this metric id.
        rowsOf(dao, metricId).forEach(dao::delete);
        assertEquals(0, rowsOf(dao, metricId).size());
    }
}
