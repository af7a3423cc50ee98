/*
 * Persists loot tables in a SQLite file, one database table per loot table, named by its numeric
 * id and holding one row per potential item with the columns id, itemId, min, max and roll. Every
 * operation opens its own connection through DatabaseAcessManager using the provider's URL. SQL
 * errors are printed rather than thrown, so callers get partial or empty results instead of
 * exceptions. Reads go through the inherited cache: read fills it from getTableItems, update
 * overwrites it, and create and delete evict the id. Row ids follow list positions from 0, which
 * is what lets update match items to rows.
 */
package org.bramefen.app.editor.loot.io.fs.db;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bribemex.api.Range;
import org.bribemex.api.io.db.DatabaseAcessManager;
import org.bribemex.api.io.db.Query;
import org.bribemex.api.io.db.QueryParameter;
import org.bribemex.api.io.db.SqlDataType;
import org.bribemex.api.io.db.impl.AbstractDataAcessObject;
import org.bribemex.api.io.fs.ApplicationFileSystem;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.PotentialItem;
import org.bramefen.app.editor.loot.io.fs.LocalFileSystem;

public class LootTableAccessObject extends AbstractDataAcessObject<LootTable> {

    /**
     * The path is the same file LootTableDefinitionAccessObject opens, so its "meta" table sits
     * beside the loot tables; getAllEntries skips it because its name is not an integer.
     */
    public LootTableAccessObject() {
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

    }

    /**
     * Loads every row of the named table in result order and maps each one to a PotentialItem
     * whose Range comes from min and max. The name is quoted because a table name made only of
     * digits is not a valid bare identifier. On an SQL error, including a table that does not
     * exist, the message is printed and the items gathered so far are returned, which for a
     * missing table is an empty list.
     */
    private List<PotentialItem> getTableItems(String tableName) {
        List<PotentialItem> items = new ArrayList<>();
        Query query = new Query.QueryBuilder()
                .addQuery("SELECT * FROM")
                .addQuery("'" + tableName + "'")
                .build();

        try (var conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
             var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {

            var rs = pstmt.executeQuery();
            while (rs.next()) {
                items.add(
                        new PotentialItem(
                                rs.getInt("itemId"),
                                new Range(
                                        rs.getDouble("min"),
                                        rs.getDouble("max")
                                ),
                                rs.getDouble("roll")
                        )
                );
            }

            return items;
        } catch (SQLException e) {
            System.out.println("CUSTOM: " + e.getMessage());
        }

        return items;
    }

    @Override
    public List<LootTable> getAllEntries() {
        List<LootTable> entries = new ArrayList<>();
        Query query = new Query.QueryBuilder()
                .addQuery("SELECT * FROM")
                .addQuery("sqlite_master")
                .addQuery("WHERE type ='table'")
                .build();

        try (var conn = DatabaseAcessManager.getInstance()
                .connect(getDatabaseServiceProvider().getUrl());
             var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {

            // Table names come from the connection's metadata. Each name becomes a LootTable whose
            // items are loaded by getTableItems, which opens a second connection per table.
            var rs = conn.getMetaData().getTables(null, null, null,null);

            while (rs.next()) {
                try {
                    String tableName = rs.getString("TABLE_NAME");
                    // A name that is not an integer, such as "meta", throws NumberFormatException
                    // and is skipped. For example, tables "meta", "3" and "7" yield two
                    // LootTables, with ids 3 and 7.
                    entries.add(new LootTable(Integer.parseInt(Objects.requireNonNull(tableName)),
                            getTableItems(tableName)));
                } catch (NumberFormatException ignored) { continue; }
            }

            return entries;
        } catch (SQLException e) {
            System.out.println("Update Error: " + e.getMessage());
        }

        return entries;
    }

    @Override
    public void update(LootTable lootTable) {
        // Item i is written to the row whose id is i, so rows are matched by list position, the
        // same numbering create uses from 0. An item with no such row is inserted, and rows past
        // the end of the list are deleted.
        for (int i = 0; i < lootTable.getPotentialItems().size(); i++) {
            var potentialItem = lootTable.getPotentialItems().get(i);
            Query query = new Query.QueryBuilder()
                    .addQuery("UPDATE")
                    .addQuery("'" + lootTable.getTableId() + "'")
                    .addQuery("SET itemId='" + potentialItem.getItemId() + "'," +
                            " min='" + potentialItem.getPotentialAmount().getMin() + "'," +
                            " max='" + potentialItem.getPotentialAmount().getMax() + "'," +
                            " roll='" + potentialItem.getRoll() + "'")
                    .addQuery("WHERE id='" + i + "'")
                    .build();

            // Each item gets its own connection, and the insert below reuses it.
            try (var conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
                 var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {

                // executeUpdate returns the number of matched rows, so 0 means no row with id i
                // exists yet, and the item is inserted under that id instead.
                if (pstmt.executeUpdate() == 0) {
                    Query insert = new Query.QueryBuilder()
                            .addQuery("INSERT INTO")
                            .addQuery("'" + lootTable.getTableId() + "'")
                            .addQuery("(id,itemId,min,max,roll)")
                            .addQuery("VALUES(?,?,?,?,?)")
                            .build();
                    try (var insertStmt = conn.prepareStatement(insert.getSql())) {
                        insertStmt.setInt(1, i);
                        insertStmt.setInt(2, potentialItem.getItemId());
                        insertStmt.setDouble(3, potentialItem.getPotentialAmount().getMin());
                        insertStmt.setDouble(4, potentialItem.getPotentialAmount().getMax());
                        insertStmt.setDouble(5, potentialItem.getRoll());
                        insertStmt.executeUpdate();
                    }
                }
            } catch (SQLException e) {
                System.out.println(e.getMessage());
            }
        }
        // Example: a list of 2 items against rows 0 to 4 updates rows 0 and 1, then this delete,
        // bound to size 2, removes rows 2, 3 and 4. An empty list deletes every row but keeps the
        // table.
        Query delete = new Query.QueryBuilder()
                .addQuery("DELETE FROM")
                .addQuery("'" + lootTable.getTableId() + "'")
                .addQuery("WHERE id>=?")
                .build();
        try (var conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
             var pstmt = Objects.requireNonNull(conn).prepareStatement(delete.getSql())) {
            pstmt.setInt(1, lootTable.getPotentialItems().size());
            pstmt.executeUpdate();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }
        // The cache is overwritten after the loops whether or not any statement failed. The int id
        // is widened to long so the boxed key is a Long, the same key type that read(long) looks
        // up.
        getCachedEntries().put((long) lootTable.getTableId(), lootTable);
    }

    @Override
    public void create(LootTable lootTable) {
        // Column id is the PRIMARY KEY, so the position ids 0, 1, 2 and so on that follow are
        // unique within the table.
        getDatabaseServiceProvider().createTable("'" + lootTable.getTableId() + "'",
                new QueryParameter("id", SqlDataType.INTEGER, "PRIMARY KEY"),
                new QueryParameter("itemId", SqlDataType.INTEGER),
                new QueryParameter("min", SqlDataType.DOUBLE),
                new QueryParameter("max", SqlDataType.DOUBLE),
                new QueryParameter("roll", SqlDataType.DOUBLE));

        for (int i = 0; i < lootTable.getPotentialItems().size(); i++) {
            var potentialItem = lootTable.getPotentialItems().get(i);

            Query query = new Query.QueryBuilder()
                    .addQuery("INSERT INTO")
                    .addQuery("'" + lootTable.getTableId() + "'")
                    .addQuery("(id,itemId,min,max,roll)")
                    .addQuery("VALUES(?,?,?,?,?)")
                    .build();

            // A failing insert is printed and the loop moves on, so later items are still stored
            // under their own positions.
            try (var conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
                 var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {

                pstmt.setInt(1, i);
                pstmt.setInt(2, potentialItem.getItemId());
                pstmt.setDouble(3, potentialItem.getPotentialAmount().getMin());
                pstmt.setDouble(4, potentialItem.getPotentialAmount().getMax());
                pstmt.setDouble(5, potentialItem.getRoll());
                pstmt.execute();
            } catch (SQLException e) {
                System.out.println(e.getMessage());
            }
        }

        // The next read takes the stored rows, not a copy cached while no table had this id.
        getCachedEntries().remove((long) lootTable.getTableId());
    }

    @Override
    public void delete(LootTable lootTable) {
        Query query = new Query.QueryBuilder()
                .addQuery("DROP TABLE")
                .addQuery("'" + lootTable.getTableId() + "'")
                .build();

        // Dropping the table removes all of its item rows at once. After eviction, a later read
        // finds no table and yields a LootTable with an empty item list.
        getDatabaseServiceProvider().executeStatement(query.getSql());
        getCachedEntries().remove((long) lootTable.getTableId());
    }

    @Override
    public LootTable read(LootTable lootTable) {
        return read(lootTable.getTableId());
    }

    @Override
    public LootTable read(long tableId) {
        // On a cache miss the table is loaded and cached. An id with no table still yields a
        // LootTable with an empty list, and that empty result is cached too.
        var value = getCachedEntries().get(tableId);
        if (value == null) {
            value = new LootTable((int) tableId, getTableItems(String.valueOf(tableId)));
            // putIfAbsent leaves any entry stored meanwhile in place, while this call still
            // returns its own freshly built value.
            getCachedEntries().putIfAbsent(tableId, value);
            return value;
        }
        return getCachedEntries().get(tableId);
    }
}
