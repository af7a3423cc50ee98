/*
 * Keeps loot container context records in one "meta" table of the database at the given path, with
 * one row per containerId holding name, info, the LootContainerType ordinal and metricId. The
 * constructor asks the provider to create the table. create inserts, update rewrites the row
 * matching containerId, delete removes it, and getAllEntries reads every row. Each write also
 * updates the inherited cache keyed by containerId, and read(long) looks in that cache before
 * querying the database, then caches what it finds.
 */
package org.bramefen.app.editor.l.io.db.container;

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
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerContext;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerType;

/**
 * Data-Access-Object for registering and reading loot container context data
 *
 * @see LootContainerContext
 */
public class LootContainerContextDAO extends AbstractDataAcessObject<LootContainerContext> {

    /**
     * Constructs a {@link LootContainerContextDAO} using {@link AbstractDataAcessObject#AbstractDataAcessObject(String)} specifying {@link
     * LootContainerContext}
     *
     * @param db the path of the database
     */
    public LootContainerContextDAO(final String db) {
        super(db);
        // The table is requested at construction, before any other method here reads or writes it.
        getDatabaseServiceProvider().createTable("meta",
                  new QueryParameter("containerId", SqlDataType.INTEGER, "PRIMARY KEY"),
                  new QueryParameter("name", SqlDataType.TEXT),
                  new QueryParameter("info", SqlDataType.TEXT),
                  new QueryParameter("type", SqlDataType.INTEGER),
                  new QueryParameter("metricId", SqlDataType.BIGINT));
    }

    @Override
    public List<LootContainerContext> getAllEntries() {
        final List<LootContainerContext> entries = new ArrayList<>();
        final Query query = new Query.QueryBuilder()
                .addQuery("SELECT * FROM")
                .addQuery("meta")
                .build();
        try (final Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
             final PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                // Columns are read by name, so their order in the table does not matter.
                final String name = rs.getString("name");
                final String info = rs.getString("info");
                final int containerId = rs.getInt("containerId");
                final long metricId = rs.getLong("metricId");
                LootContainerContext definition = new LootContainerContext(name,
                        info,
                        LootContainerType.values()[rs.getInt("type")],
                        containerId,
                        metricId);
                entries.add(definition);
            }
        } catch (SQLException e) {
            // Rows read before the error are still returned.
            System.out.println("Update Error: " + e.getMessage());
        }
        return entries;
    }

    @Override
    public void update(LootContainerContext definition) {
        final Query query = new Query.QueryBuilder()
                .addQuery("UPDATE")
                .addQuery("meta")
                .addQuery("SET containerId=?, name=?, info=?, type=?, metricId=?")
                .addQuery("WHERE containerId=?")
                .build();
        try (final Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
             final PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
            pstmt.setInt(1, definition.getContainerId());
            pstmt.setString(2, definition.getName());
            pstmt.setString(3, definition.getInfo());
            // Stored as the ordinal, which getAllEntries and read turn back through
            // LootContainerType.values().
            pstmt.setInt(4, definition.getType().ordinal());
            pstmt.setLong(5, definition.getMetricId());
            pstmt.setInt(6, definition.getContainerId());
            pstmt.executeUpdate();
        } catch (SQLException e) {
            // The cache is updated even when the write fails, and definition replaces any cached
            // object.
            System.out.println(e.getMessage());
        }
        getCachedEntries().put((long) definition.getContainerId(), definition);
    }

    @Override
    public void create(LootContainerContext definition) {
        final Query query = new Query.QueryBuilder()
                .addQuery("INSERT INTO")
                .addQuery("meta")
                .addQuery("(containerId,name,info,type,metricId)")
                .addQuery("VALUES(?,?,?,?,?)")
                .build();
        try (final Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
             final PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
            pstmt.setInt(1, definition.getContainerId());
            pstmt.setString(2, definition.getName());
            pstmt.setString(3, definition.getInfo());
            pstmt.setInt(4, definition.getType().ordinal());
            pstmt.setLong(5, definition.getMetricId());
            // Inserting a containerId that already exists fails on the primary key and goes to the
            // catch below.
            pstmt.execute();
        } catch (SQLException e) {
            Logger.getLogger("Loot-Container-Context-DAO").warning(e.getMessage());
            // A failed insert, such as a duplicate containerId, leaves the cache as it was.
            return;
        }
        // putIfAbsent leaves any object already cached for this id in place.
        getCachedEntries().putIfAbsent((long) definition.getContainerId(), definition);
    }

    @Override
    public void delete(LootContainerContext definition) {
        final Query query = new Query.QueryBuilder()
                .addQuery("DELETE FROM")
                .addQuery("meta")
                .addQuery("WHERE containerId=" + definition.getContainerId())
                .build();
        try (final Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
             final PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
            pstmt.executeUpdate();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }
        // The entry is removed even when the delete failed. Long.valueOf boxes the id to match the
        // Long keys used by put.
        getCachedEntries().remove(Long.valueOf(definition.getContainerId()));
    }

    @Override
    public LootContainerContext read(LootContainerContext lootContainerDefinition) {
        return read(lootContainerDefinition.getContainerId());
    }

    @Override
    public LootContainerContext read(long id) {
        // The long id autoboxes to a Long, matching the keys that create and update store.
        LootContainerContext definition = getCachedEntries().get(id);
        if (definition == null) {
            final Query query = new Query.QueryBuilder()
                    .addQuery("SELECT * FROM")
                    .addQuery("meta")
                    .addQuery("WHERE containerId=" + id)
                    .build();
            try (final Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
                 final PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
                final ResultSet rs = pstmt.executeQuery();
                // containerId is the primary key, so at most one row matches; when none does,
                // definition stays null.
                while (rs.next()) {
                    definition = new LootContainerContext( rs.getString("name"),
                            rs.getString("info"),
                            LootContainerType.values()[rs.getInt("type")],
                            rs.getInt("containerId"),
                            rs.getLong("metricId"));
                }
                getCachedEntries().putIfAbsent(id, definition);
                // Returns the object read from the row, or null when no row matched.
                return definition;
            } catch (SQLException e) {
                System.out.println(e.getMessage());
            } catch (IndexOutOfBoundsException ignore) {} // stored type has no matching LootContainerType
        }
        // Reached on a cache hit or after a caught exception, and returns whatever the cache holds
        // for id, which may be null.
        return getCachedEntries().get(id);
    }
}
