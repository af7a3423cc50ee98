package org.bramefen.app.editor.l.io.db.container;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import org.bribemex.api.io.db.DatabaseAcessManager;
import org.bribemex.api.io.db.Query;
import org.bribemex.api.io.db.QueryParameter;
import org.bribemex.api.io.db.SqlDataType;
import org.bribemex.api.io.db.impl.AbstractDataAcessObject;
import org.bramefen.app.editor.l.model.entity.loot.container.WeightedLootTableContainer;

/**
 * Stores each container as its own table, named after the container id, with one row per loot
 * table holding that table's weight. The subclasses name the database file of each container type.
 */
public abstract class LootContainerDAO extends AbstractDataAcessObject<WeightedLootTableContainer> {

    /**
     * The path names one database file, which holds every container of one type.
     */
    public LootContainerDAO(final String databaseFilePath) {
        super(databaseFilePath);
    }

    /**
     * Reads every table whose name is a container id; the meta table of the contexts is skipped.
     */
    @Override
    public List<WeightedLootTableContainer> getAllEntries() {
        final List<WeightedLootTableContainer> entries = new ArrayList<>();
        // This connection serves only the table listing. getWeightMap opens its own connection for
        // each table.
        try (final Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl())) {
            // Null patterns match every table in the file, whatever its name or kind.
            final ResultSet rs = Objects.requireNonNull(conn).getMetaData().getTables(null, null, null, null);
            while (rs.next()) {
                try {
                    final String tableName = rs.getString("TABLE_NAME");
                    // A container whose table has no rows still yields an entry, with an empty
                    // weight map.
                    entries.add(new WeightedLootTableContainer(Integer.parseInt(tableName), getWeightMap(tableName)));
                } catch (NumberFormatException ignore) {} // skip tables whose name is not a container id
            }
        } catch (SQLException e) {
            Logger.getLogger("Loot-Container-DAO").warning(e.getMessage());
        }
        return entries;
    }

    /**
     * Writes the weight of every table already stored for the container.
     */
    @Override
    public void update(final WeightedLootTableContainer container) {
        // The table name is the id in single quotes, which SQLite takes as a name, so a purely
        // numeric table name can be used.
        final Query query = new Query.QueryBuilder()
                .addQuery("UPDATE")
                .addQuery("'" + container.getId() + "'")
                .addQuery("SET weight=?")
                .addQuery("WHERE table_id=?")
                .build();
        try (final Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
             final PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
            // Only rows already stored change. A table id missing from the database is not
            // inserted, and stored ids absent from the map keep their weight.
            for (Map.Entry<Integer, Double> entry : container.getWeightMap().entrySet()) {
                pstmt.setDouble(1, entry.getValue());
                pstmt.setInt(2, entry.getKey());
                pstmt.executeUpdate();
            }
        } catch (SQLException e) {
            Logger.getLogger("Loot-Container-DAO").warning(e.getMessage());
        }
    }

    @Override
    public void create(final WeightedLootTableContainer container) {
        // IF NOT EXISTS does nothing for a container that is already stored. An insert below then
        // clashes with an existing table id on the primary key, which ends the loop with a logged
        // warning.
        getDatabaseServiceProvider().createTable("'" + container.getId() + "'",
                new QueryParameter("table_id", SqlDataType.INTEGER, "PRIMARY KEY"),
                new QueryParameter("weight", SqlDataType.DOUBLE));

        final Query query = new Query.QueryBuilder()
                .addQuery("INSERT INTO")
                .addQuery("'" + container.getId() + "'")
                .addQuery("(table_id,weight)")
                .addQuery("VALUES(?,?)")
                .build();
        try (final Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
             final PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
            for (Map.Entry<Integer, Double> entry : container.getWeightMap().entrySet()) {
                pstmt.setInt(1, entry.getKey());
                pstmt.setDouble(2, entry.getValue());
                pstmt.executeUpdate();
            }
        } catch (SQLException e) {
            Logger.getLogger("Loot-Container-DAO").warning(e.getMessage());
        }
    }

    /**
     * Drops the container's table with all of its weights.
     */
    @Override
    public void delete(final WeightedLootTableContainer container) {
        // IF EXISTS lets deleting an unknown container pass without error.
        getDatabaseServiceProvider().executeStatement(new Query.QueryBuilder()
                .addQuery("DROP TABLE IF EXISTS")
                .addQuery("'" + container.getId() + "'")
                .build().getSql());
    }

    @Override
    public WeightedLootTableContainer read(final WeightedLootTableContainer container) {
        return read(container.getId());
    }

    /**
     * Always reads from the database, never the cache, so the container holds its loot tables as
     * they are now; an id that is not stored gives a container without tables.
     */
    @Override
    public WeightedLootTableContainer read(final long id) {
        // The id is narrowed to int, and the table name is its decimal text, so 42 reads table
        // '42'.
        return new WeightedLootTableContainer((int) id, getWeightMap(String.valueOf(id)));
    }

    /**
     * Maps each stored table id to its weight; empty when the container has no table.
     */
    private Map<Integer, Double> getWeightMap(final String tableName) {
        final Map<Integer, Double> weightMap = new HashMap<>();
        final Query query = new Query.QueryBuilder()
                .addQuery("SELECT * FROM")
                .addQuery("'" + tableName + "'")
                .build();
        try (final Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
             final PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
            final ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                weightMap.put(rs.getInt("table_id"), rs.getDouble("weight"));
            }
        } catch (SQLException e) {
            // Logged only at fine level: an id that is not stored fails here because its table is
            // absent, and read then gives an empty map.
            Logger.getLogger("Loot-Container-DAO").fine(e.getMessage());
        }
        return weightMap;
    }
}
