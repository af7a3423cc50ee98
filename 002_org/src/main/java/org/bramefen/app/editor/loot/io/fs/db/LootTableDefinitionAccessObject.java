/*
 * Stores a name and an info text for each loot table id in a single "meta" table, kept in the same
 * database file as the per-id tables written by LootTableAccessObject. The constructor asks the
 * provider to create that table, with id as PRIMARY KEY, before any other call. Each operation
 * opens its own connection and prints SQL errors instead of throwing. The inherited cache, keyed
 * by loot table id, is filled by update and create only when no SQLException occurs, evicted by
 * every delete, and loaded by read for ids it lacks.
 */
package org.bramefen.app.editor.loot.io.fs.db;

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
import org.bramefen.app.editor.loot.io.fs.LocalFileSystem;
import org.bramefen.app.editor.loot.model.loot.LootTableDefinition;

public class LootTableDefinitionAccessObject extends AbstractDataAcessObject<LootTableDefinition> {

    public LootTableDefinitionAccessObject() {
        super(LocalFileSystem.getInstance()
                .buildFileRequest()
                .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                .inDirectory("loot-editor")
                .inDirectory("resources")
                .inDirectory("data")
                .withFileName("loot-tables")
                .withExtension(".db")
                .build()
                .getAbsolutePath());

        getDatabaseServiceProvider().createTable("meta",
                new QueryParameter("id", SqlDataType.INTEGER, "PRIMARY KEY"),
                new QueryParameter("name", SqlDataType.TEXT),
                new QueryParameter("info", SqlDataType.TEXT));
    }

    @Override
    public List<LootTableDefinition> getAllEntries() {
        // Reads every row of meta straight from the database, bypassing the cache, and builds one
        // definition per row. On an SQL error the definitions read so far are returned.
        List<LootTableDefinition> entries = new ArrayList<>();
        Query query = new Query.QueryBuilder()
                .addQuery("SELECT * FROM")
                .addQuery("meta")
                .build();

        try (var conn = DatabaseAcessManager.getInstance().connect(
                getDatabaseServiceProvider().getUrl());
             var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {

            var rs = pstmt.executeQuery();
            while (rs.next()) {
                String name = rs.getString("name");
                String info = rs.getString("info");
                int id = rs.getInt("id");

                entries.add(new LootTableDefinition(id, name, info));
            }

            return entries;
        } catch (SQLException e) {
            System.out.println("Update Error: " + e.getMessage());
        }

        return entries;
    }

    @Override
    public void update(LootTableDefinition definition) {
        // The id is both set and matched, bound to the same value at positions 1 and 4, so the row
        // keeps its key and only name and info change.
        Query query = new Query.QueryBuilder()
                .addQuery("UPDATE")
                .addQuery("meta")
                .addQuery("SET id=?, name=?, info=?")
                .addQuery("WHERE id=?")
                .build();

        try (var conn = DatabaseAcessManager.getInstance()
                .connect(getDatabaseServiceProvider().getUrl());
             var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {

            pstmt.setInt(1, definition.getLootTable());
            pstmt.setString(2, definition.getName());
            pstmt.setString(3, definition.getInfo());
            pstmt.setInt(4, definition.getLootTable());
            pstmt.executeUpdate();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
            return;
        }
        // The count from executeUpdate is not checked, so the definition is cached even when no
        // row had this id; only an SQLException skips caching.
        getCachedEntries().put((long)definition.getLootTable(), definition);
    }

    @Override
    public void create(LootTableDefinition definition) {
        Query query = new Query.QueryBuilder()
                .addQuery("INSERT INTO")
                .addQuery("meta")
                .addQuery("(id,name,info)")
                .addQuery("VALUES(?,?,?)")
                .build();

        try (var conn = DatabaseAcessManager.getInstance().connect(
                getDatabaseServiceProvider().getUrl());
             var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {

                // A duplicate id breaks the PRIMARY KEY. The error is only printed, and the
                // definition is not cached.
                pstmt.setInt(1, definition.getLootTable());
                pstmt.setString(2, definition.getName());
                pstmt.setString(3, definition.getInfo());
                pstmt.execute();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
            return;
        }

        // putIfAbsent keeps any object already cached under this id rather than replacing it.
        getCachedEntries().putIfAbsent((long)definition.getLootTable(), definition);
    }

    @Override
    public void delete(LootTableDefinition definition) {
        Query query = new Query.QueryBuilder()
                .addQuery("DELETE FROM")
                .addQuery("meta")
                .addQuery("WHERE id=" + definition.getLootTable())
                .build();

        try (var conn = DatabaseAcessManager.getInstance().connect(
                getDatabaseServiceProvider().getUrl());
             var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {

            pstmt.executeUpdate();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }

        // Eviction happens even when the delete failed, so the next read goes back to the
        // database.
        getCachedEntries().remove((long)definition.getLootTable());
    }

    @Override
    public LootTableDefinition read(LootTableDefinition definition) {
        return read(definition.getLootTable());
    }

    @Override
    public LootTableDefinition read(long id) {
        // On a miss the row is fetched by id. Since id is the PRIMARY KEY, at most one row
        // matches, and the loop keeps the last one read. With no matching row, definition stays
        // null and null is returned.
        var definition = getCachedEntries().get(id);
        if (definition == null) {
            Query query = new Query.QueryBuilder()
                    .addQuery("SELECT * FROM")
                    .addQuery("meta")
                    .addQuery("WHERE id=" + id)
                    .build();
            try (var conn = DatabaseAcessManager.getInstance().connect(
                    getDatabaseServiceProvider().getUrl());
                 var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {

                var rs = pstmt.executeQuery();
                definition = null;
                while (rs.next()) {
                    definition = new LootTableDefinition(rs.getInt("id"),
                            rs.getString("name"),
                            rs.getString("info")
                    );
                }
                getCachedEntries().putIfAbsent(id, definition);
                return definition;
            } catch (SQLException e) {
                System.out.println(e.getMessage());
            } catch (IndexOutOfBoundsException e) {
            }
        }
        // Reached on a cache hit and after an SQL error, in which case it returns whatever the
        // cache holds for id.
        return getCachedEntries().get(id);
    }
}
