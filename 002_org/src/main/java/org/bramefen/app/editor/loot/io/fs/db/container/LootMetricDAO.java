/*
 * Stores loot metrics in a local database file and gives them back as LootMetric objects. The
 * constructor fixes the file path and creates the four-column metrics table. After that, create,
 * delete and read each open their own connection, run one statement, and close the connection.
 * Reads go through readMetrics, which binds a metric id only when one is given. SQL errors are
 * printed and swallowed, so failed writes are silent and failed reads give what was collected.
 */
package org.bramefen.app.editor.loot.io.fs.db.container;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bribemex.api.io.db.DatabaseAcessManager;
import org.bribemex.api.io.db.Query;
import org.bribemex.api.io.db.QueryParameter;
import org.bribemex.api.io.db.SqlDataType;
import org.bribemex.api.io.db.impl.AbstractDataAcessObject;
import org.bribemex.api.io.fs.ApplicationFileSystem;
import org.bribemex.api.model.LootMetric;
import org.bramefen.app.editor.loot.io.fs.LocalFileSystem;

/**
 * Stores each looted amount as one row of the metrics table. Every row of one emulation run shares
 * its container's metric id, so the metric id is no key and rows are never cached.
 */
public class LootMetricDAO extends AbstractDataAcessObject<LootMetric> {

    /**
     * The path is data/loot-metrics.db inside loot-editor/resources under the application folder.
     */
    public LootMetricDAO() {
        super(LocalFileSystem.getInstance()
                .buildFileRequest()
                .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                .inDirectory("loot-editor")
                .inDirectory("resources")
                .inDirectory("data")
                .withFileName("loot-metrics")
                .withExtension(".db")
                .build()
                .getAbsolutePath());

        // The four columns have no primary key, so repeated rows can coexist. delete tells them
        // apart by the table's implicit rowid.
        getDatabaseServiceProvider().createTable("metrics",
                new QueryParameter("metricId", SqlDataType.BIGINT),
                new QueryParameter("containerId", SqlDataType.INTEGER),
                new QueryParameter("lootId", SqlDataType.INTEGER),
                new QueryParameter("amountLooted", SqlDataType.INTEGER)
        );
    }

    @Override
    public List<LootMetric> getAllEntries() {
        // A null metric id means no parameter is bound, since this query has no placeholder.
        return readMetrics(new Query.QueryBuilder()
                .addQuery("SELECT * FROM")
                .addQuery("metrics")
                .build(), null);
    }

    @Override
    public void create(LootMetric metric) {
        final var query = new Query.QueryBuilder()
                .addQuery("INSERT INTO")
                .addQuery("metrics")
                .addQuery("(metricId,containerId,lootId,amountLooted)")
                .addQuery("VALUES(?,?,?,?)")
                .build();

        // The connection and statement are closed by try-with-resources. A null connection fails
        // in requireNonNull with a NullPointerException, which the SQLException catch does not
        // handle.
        try (var conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
             var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
            // The four setters fill the placeholders in the column order listed above.
            pstmt.setLong(1, metric.getMetricId());
            pstmt.setInt(2, metric.getContainerId());
            pstmt.setInt(3, metric.getLootId());
            pstmt.setInt(4, metric.getAmountLooted());
            pstmt.execute();
        } catch (SQLException e) {
            // The error is only printed, so the caller cannot tell that the row was not stored.
            System.out.println(e.getMessage());
        }
    }

    /**
     * A metric row records a finished emulation and is only ever added or removed.
     */
    @Override
    public void update(LootMetric metric) {
    }

    /**
     * Removes one row holding these four values; an identical row stays.
     */
    @Override
    public void delete(LootMetric metric) {
        // The subquery picks one matching rowid with LIMIT 1. If no row matches, it yields NULL,
        // the comparison matches nothing, and nothing is deleted.
        final var query = new Query.QueryBuilder()
                .addQuery("DELETE FROM")
                .addQuery("metrics")
                .addQuery("WHERE rowid = (SELECT rowid FROM metrics")
                .addQuery("WHERE metricId=? AND containerId=? AND lootId=? AND amountLooted=? LIMIT 1)")
                .build();

        try (var conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
             var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
            // The binding order follows the WHERE clause: metric id, container id, loot id,
            // amount.
            pstmt.setLong(1, metric.getMetricId());
            pstmt.setInt(2, metric.getContainerId());
            pstmt.setInt(3, metric.getLootId());
            pstmt.setInt(4, metric.getAmountLooted());
            pstmt.executeUpdate();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }
    }

    @Override
    public LootMetric read(LootMetric metric) {
        // Only the metric id is used, so the result can be a different row under the same id than
        // the one passed in.
        return read(metric.getMetricId());
    }

    /**
     * Gives the first row stored under this metric id, or null when there is none.
     */
    @Override
    public LootMetric read(long metricId) {
        final var metrics = readMetrics(new Query.QueryBuilder()
                .addQuery("SELECT * FROM")
                .addQuery("metrics")
                .addQuery("WHERE metricId=?")
                .build(), metricId);
        // Several rows can share an id, so this gives one of them, or null when the query returns
        // none.
        return metrics.isEmpty() ? null : metrics.get(0);
    }

    /**
     * Shared by both reads. The query must have exactly one placeholder when metricId is non-null
     * and none when it is null.
     */
    private List<LootMetric> readMetrics(Query query, Long metricId) {
        final var metrics = new ArrayList<LootMetric>();
        try (var conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
             var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
            if (metricId != null) {
                pstmt.setLong(1, metricId);
            }
            // The result set is not in the try-with-resources, but JDBC closes it along with its
            // statement.
            var rs = pstmt.executeQuery();
            while (rs.next()) {
                // Each row becomes a LootMetric through the four-argument constructor, in the
                // table's column order.
                metrics.add(new LootMetric(
                        rs.getLong("metricId"),
                        rs.getInt("containerId"),
                        rs.getInt("lootId"),
                        rs.getInt("amountLooted")
                ));
            }
        } catch (SQLException e) {
            // On an SQL error, the rows read so far are still returned, so the result may be empty
            // or partial.
            System.out.println(e.getMessage());
        }
        return metrics;
    }
}
