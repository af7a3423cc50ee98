/*
 * Persists loot metric rows in one SQLite file through a single shared instance built on first
 * use. The constructor builds the file path and makes sure the metric table exists. create inserts
 * one row, delete removes all rows of a metric id, and both reads go through readRows, which maps
 * each result row into a LootMetric. Every SQL error is logged as a warning and swallowed, so a
 * failed write has no visible effect and a failed read returns an empty or partial list.
 */
package org.bramefen.app.editor.l.io.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.bribemex.api.io.db.DatabaseAcessManager;
import org.bribemex.api.io.db.Query;
import org.bribemex.api.io.db.QueryParameter;
import org.bribemex.api.io.db.SqlDataType;
import org.bribemex.api.io.db.impl.AbstractDataAcessObject;
import org.bribemex.api.io.fs.ApplicationFileSystem;
import org.bribemex.api.model.LootMetric;
import org.bramefen.app.editor.l.io.fs.LocalFileSystem;

/**
 * Stores the tracked drops in loot-metrics.db. One emulation stores many rows under one metric id,
 * so each row has its own key and the metric id is an ordinary column.
 */
public class LootMetricDAO extends AbstractDataAcessObject<LootMetric> {

    private static LootMetricDAO instance = null;

    /**
     * Built on the first call and returned unchanged afterwards, so the constructor's table
     * creation runs when that instance is built.
     */
    public static LootMetricDAO getInstance() {
        if (instance == null) {
            instance = new LootMetricDAO();
        }
        return instance;
    }

    private LootMetricDAO() {
        // The file resolves to loot-editor/resources/data/loot-metrics.db under the application
        // directory.
        super(LocalFileSystem.getInstance().buildFileRequest()
                .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                .inDirectory("loot-editor")
                .inDirectory("resources")
                .inDirectory("data")
                .withFileName("loot-metrics")
                .withExtension(".db")
                .build().getAbsolutePath());

        // IF NOT EXISTS leaves an existing table and its rows untouched. In SQLite an INTEGER
        // PRIMARY KEY column is the row id, so create can leave it out and each insert gets the
        // next id, which the reads use for ordering.
        getDatabaseServiceProvider().createTable("metric",
                new QueryParameter("id", SqlDataType.INTEGER, "PRIMARY KEY"),
                new QueryParameter("metricId", SqlDataType.BIGINT),
                new QueryParameter("timestamp", SqlDataType.BIGINT),
                new QueryParameter("userId", SqlDataType.TEXT),
                new QueryParameter("containerId", SqlDataType.INTEGER),
                new QueryParameter("tableId", SqlDataType.INTEGER),
                new QueryParameter("itemId", SqlDataType.INTEGER),
                new QueryParameter("amount", SqlDataType.INTEGER),
                new QueryParameter("tier", SqlDataType.DOUBLE),
                new QueryParameter("rolls", SqlDataType.BIGINT),
                new QueryParameter("type", SqlDataType.INTEGER),
                new QueryParameter("magicFind", SqlDataType.DOUBLE));
    }

    /**
     * Every stored row, in the order they were stored.
     */
    @Override
    public List<LootMetric> getAllEntries() {
        return readRows(new Query.QueryBuilder()
                .addQuery("SELECT * FROM metric")
                .addQuery("ORDER BY id")
                .build(), null);
    }

    /**
     * Metrics are records of what was looted: a stored row is never changed.
     */
    @Override
    public void update(LootMetric metric) {
    }

    @Override
    public void create(LootMetric metric) {
        // The eleven placeholders follow the column list in order, and the set calls below bind
        // them by positions 1 to 11; adding a column means changing the list, the VALUES count and
        // the indexes together.
        Query query = new Query.QueryBuilder()
                .addQuery("INSERT INTO metric")
                .addQuery("(metricId,timestamp,userId,containerId,tableId,itemId,amount,tier,rolls,type,magicFind)")
                .addQuery("VALUES(?,?,?,?,?,?,?,?,?,?,?)")
                .build();
        try (Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
             PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
            pstmt.setLong(1, metric.getMetricId());
            pstmt.setLong(2, metric.getTimestamp());
            pstmt.setString(3, metric.getUserId());
            pstmt.setInt(4, metric.getContainerId());
            pstmt.setInt(5, metric.getTableId());
            pstmt.setInt(6, metric.getItemId());
            pstmt.setInt(7, metric.getAmount());
            pstmt.setDouble(8, metric.getTier());
            // Rolls is held as an adjustable number; its current value is what gets stored.
            pstmt.setLong(9, metric.getRolls().value());
            pstmt.setInt(10, metric.getType());
            pstmt.setDouble(11, metric.getMagicFind());
            pstmt.executeUpdate();
        } catch (SQLException e) {
            Logger.getLogger("Loot-Metric-DAO").warning(e.getMessage());
        }
    }

    /**
     * Deletes every row stored under the metric's id.
     */
    @Override
    public void delete(LootMetric metric) {
        Query query = new Query.QueryBuilder()
                .addQuery("DELETE FROM metric")
                .addQuery("WHERE metricId=?")
                .build();
        try (Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
             PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
            pstmt.setLong(1, metric.getMetricId());
            pstmt.executeUpdate();
        } catch (SQLException e) {
            Logger.getLogger("Loot-Metric-DAO").warning(e.getMessage());
        }
    }

    @Override
    public LootMetric read(LootMetric metric) {
        return read(metric.getMetricId());
    }

    /**
     * The row stored last under the metric id, which holds its latest roll count; null when none is
     * stored.
     */
    @Override
    public LootMetric read(long metricId) {
        // ORDER BY id DESC LIMIT 1 keeps only the newest row: if metric 7 has rows with ids 3, 8
        // and 12, the row with id 12 is returned.
        List<LootMetric> metrics = readRows(new Query.QueryBuilder()
                .addQuery("SELECT * FROM metric")
                .addQuery("WHERE metricId=?")
                .addQuery("ORDER BY id DESC LIMIT 1")
                .build(), metricId);
        return metrics.isEmpty() ? null : metrics.get(0);
    }

    /**
     * Runs the query, binding the metric id when one is given.
     */
    private List<LootMetric> readRows(Query query, Long metricId) {
        List<LootMetric> metrics = new ArrayList<>();
        try (Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
             PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
            // A metric id may only be given with a query that has exactly one placeholder;
            // getAllEntries passes null, so nothing is bound for its query, which has none.
            if (metricId != null) {
                pstmt.setLong(1, metricId);
            }
            // The result set is not closed on its own; closing the statement at the end of the try
            // also closes it.
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                // Columns are read by name, and the row's own id column is not passed into the
                // LootMetric.
                metrics.add(new LootMetric(rs.getLong("metricId"), rs.getLong("timestamp"),
                        rs.getString("userId"), rs.getInt("containerId"), rs.getInt("tableId"),
                        rs.getInt("itemId"), rs.getInt("amount"), rs.getDouble("tier"),
                        rs.getLong("rolls"), rs.getInt("type"), rs.getDouble("magicFind")));
            }
        } catch (SQLException e) {
            Logger.getLogger("Loot-Metric-DAO").warning(e.getMessage());
        }
        // On an SQL error the rows read before it are still returned, so callers cannot tell a
        // failed read from a short one.
        return metrics;
    }
}
