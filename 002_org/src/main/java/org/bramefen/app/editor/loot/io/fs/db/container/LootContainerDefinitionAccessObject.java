/*
 * Keeps loot container definitions in a table named meta inside the database file passed to the
 * constructor, and mirrors them in the cache inherited from AbstractDataAcessObject, keyed by the
 * container id widened to long. Each method opens its own connection through DatabaseAcessManager,
 * prepares one statement built with Query.QueryBuilder, and closes both when done. update and
 * create change the cache only after their statement succeeds, delete removes the cache entry
 * either way, and read(long) checks the cache before it queries. The container type is stored as
 * its enum ordinal.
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
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.model.loot.LootContainerDefinition;
import org.bramefen.app.editor.loot.model.loot.LootContainerType;

public class LootContainerDefinitionAccessObject
        extends AbstractDataAcessObject<LootContainerDefinition> {

    /**
     * Building the object also creates the meta table, with containerId as the integer primary
     * key; these column names must match the ones read back in getAllEntries and read.
     */
    public LootContainerDefinitionAccessObject(String db) {
        super(db);

        getDatabaseServiceProvider().createTable(
                "meta",
                new QueryParameter("containerId", SqlDataType.INTEGER, "PRIMARY KEY"),
                new QueryParameter("name", SqlDataType.TEXT),
                new QueryParameter("info", SqlDataType.TEXT),
                new QueryParameter("type", SqlDataType.INTEGER),
                new QueryParameter("metricId", SqlDataType.BIGINT)
        );
    }

    @Override
    public List<LootContainerDefinition> getAllEntries() {
        final var entries = new ArrayList<LootContainerDefinition>();

        var query = new Query.QueryBuilder()
                .addQuery("SELECT * FROM")
                .addQuery("meta")
                .build();
        try (
                var conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
                var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())
        ) {

            var rs = pstmt.executeQuery();
            // The cache is not filled here, so later read calls still query the database for ids
            // not yet cached.
            while (rs.next()) {
                var name = rs.getString("name");
                var info = rs.getString("info");
                var containerId = rs.getInt("containerId");
                var metricId = rs.getLong("metricId");
                // A stored type of 2 becomes LootContainerType.values()[2], so reordering the enum
                // constants changes what saved rows mean; a value out of range throws an index
                // exception that this method does not catch.
                entries.add(new LootContainerDefinition(
                        name,
                        info,
                        LootContainerType.values()[rs.getInt("type")],
                        containerId,
                        metricId
                ));
            }

        } catch (SQLException e) {
            // On an SQL error the rows read so far are still returned, possibly none.
            System.out.println("Update Error: " + e.getMessage());
        }
        return entries;
    }

    @Override
    public void update(LootContainerDefinition definition) {
        var query = new Query.QueryBuilder()
                .addQuery("UPDATE")
                .addQuery("meta")
                .addQuery("SET containerId=?, name=?, info=?, type=?, metricId=?")
                .addQuery("WHERE containerId=?")
                .build();
        try (
                var conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
                var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())
        ) {
            // containerId is both written and matched in the WHERE clause, so update never changes
            // the key itself.
            pstmt.setInt(1, definition.getContainerId());
            pstmt.setString(2, definition.getName());
            pstmt.setString(3, definition.getInfo());
            pstmt.setInt(4, definition.getType().ordinal());
            pstmt.setLong(5, definition.getMetricId());
            pstmt.setInt(6, definition.getContainerId());
            pstmt.executeUpdate();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
            return;
        }
        // Runs only when the statement succeeded; the (long) cast makes the key a Long, which
        // matches the long lookups in read.
        getCachedEntries().put((long) definition.getContainerId(), definition);
    }

    @Override
    public void create(LootContainerDefinition definition) {
        var query = new Query.QueryBuilder()
                .addQuery("INSERT INTO")
                .addQuery("meta")
                .addQuery("(containerId,name,info,type,metricId)")
                .addQuery("VALUES(?,?,?,?,?)")
                .build();
        try (
                var conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
                var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())
        ) {
            pstmt.setInt(1, definition.getContainerId());
            pstmt.setString(2, definition.getName());
            pstmt.setString(3, definition.getInfo());
            pstmt.setInt(4, definition.getType().ordinal());
            pstmt.setLong(5, definition.getMetricId());
            pstmt.execute();
        } catch (SQLException e) {
            // Unlike update and delete, a failed insert, such as a duplicate containerId, is
            // reported through the editor rather than printed, and the cache is left as it was.
            LootEditor.getInstance().throwException(e);
            return;
        }
        // putIfAbsent leaves in place any object already cached under this id.
        getCachedEntries().putIfAbsent((long) definition.getContainerId(), definition);
    }

    @Override
    public void delete(LootContainerDefinition definition) {
        // The int id is concatenated straight into the SQL, so this statement binds no parameters.
        var query = new Query.QueryBuilder()
                .addQuery("DELETE FROM")
                .addQuery("meta")
                .addQuery("WHERE containerId" + "=" + definition.getContainerId())
                .build();
        try (
                var conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
                var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())
        ) {
            pstmt.executeUpdate();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }

        // The catch does not return, so the entry leaves the cache even when the delete failed.
        getCachedEntries().remove((long) definition.getContainerId());
    }

    @Override
    public LootContainerDefinition read(LootContainerDefinition lootContainerDefinition) {
        return read(lootContainerDefinition.getContainerId());
    }

    @Override
    public LootContainerDefinition read(long containerId) {
        // On a cache hit the query is skipped, and the last line returns the cached object.
        LootContainerDefinition definition = getCachedEntries().get(containerId);
        if (definition == null) {
            var query = new Query.QueryBuilder()
                    .addQuery("SELECT * FROM")
                    .addQuery("meta")
                    .addQuery("WHERE containerId" + "=" + containerId)
                    .build();
            try (
                    var con = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
                    var pstmt = Objects.requireNonNull(con).prepareStatement(query.getSql())
            ) {
                var rs = pstmt.executeQuery();
                // With containerId as the primary key at most one row matches; if none does,
                // definition stays null and null is returned.
                while (rs.next()) {
                    definition = new LootContainerDefinition(
                            rs.getString("name"),
                            rs.getString("info"),
                            LootContainerType.values()[rs.getInt("type")],
                            rs.getInt("containerId"),
                            rs.getLong("metricId")
                    );
                }
                getCachedEntries().putIfAbsent(containerId, definition);
                return definition;
            } catch (SQLException e) {
                System.out.println(e.getMessage());
            } catch (IndexOutOfBoundsException e) {
                // Do nothing
            }
        }
        // Reached after an SQL error or an out-of-range type, and neither caches anything, so this
        // returns the cache's value for the id, usually null.
        return getCachedEntries().get(containerId);
    }
}
