/*
 * Stores each loot table as its own database table, named by the numeric table id, with one row
 * per potential item holding its list index as id plus itemId, min, max and roll. getAllEntries
 * lists every table through the connection's metadata and builds a LootTable for each name that
 * parses as an integer; read does the same for one id. Both load rows through getTableItems.
 * create makes the table and inserts the items by index, update overwrites rows by index,
 * inserting missing ones and deleting surplus ones, and delete drops the table. Each method opens
 * its own connection to the single loot-tables.db file.
 */
package org.bramefen.app.editor.l.io.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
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
import org.bramefen.app.editor.l.io.fs.LocalFileSystem;

public class LootTableDAO extends AbstractDataAcessObject<LootTable> {

    /**
     * Holds the one instance made on the first getInstance call; the constructor is private, so
     * getInstance is the only way to obtain a LootTableDAO.
     */
    private static LootTableDAO instance = null;

    public static LootTableDAO getInstance() {
        if (instance == null) {
            instance = new LootTableDAO();
        }
        return instance;
    }

    private LootTableDAO() {
        // Builds the path APP_DIRECTORY/loot-editor/resources/data/loot-tables.db and hands its
        // absolute form to the superclass as the database location.
        super(LocalFileSystem.getInstance().buildFileRequest()
                .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                .inDirectory("loot-editor")
                .inDirectory("resources")
                .inDirectory("data")
                .withFileName("loot-tables")
                .withExtension(".db")
                .build().getAbsolutePath());
    }

    /**
     * Turns every row of the named table into a PotentialItem in result-set order, with min and
     * max forming the item's Range. The name is wrapped in single quotes, the same form create and
     * update use for table names. On SQLException the message is printed and the items read so far
     * are returned, so the list can be empty.
     */
    private List<PotentialItem> getTableItems(String tableName) {
        List<PotentialItem> items = new ArrayList<>();
        Query query = new Query.QueryBuilder()
                .addQuery("SELECT * FROM")
                .addQuery("'" + tableName + "'")
                .build();
        try (Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
             PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                items.add(new PotentialItem(rs.getInt("itemId"),
                        new Range(rs.getDouble("min"), rs.getDouble("max")),
                        rs.getDouble("roll")));
            }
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
        try (Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
             PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
            // Every metadata filter is null, so every table in the file is listed.
            ResultSet rs = conn.getMetaData().getTables(null, null, null, null);
            while (rs.next()) {
                try {
                    String tableName = rs.getString("TABLE_NAME");
                    // A name such as "12" becomes table id 12, and a second query loads its rows;
                    // a name such as "abc" throws NumberFormatException and that table is skipped.
                    LootTable table = new LootTable(Integer.parseInt(Objects.requireNonNull(tableName)),
                            getTableItems(tableName));
                    entries.add(table);
                } catch (NumberFormatException ignore) {} // skip tables whose name is not a table id
            }
        } catch (SQLException e) {
            // The tables collected before the error are still returned.
            System.out.println("Update Error: " + e.getMessage());
        }
        return entries;
    }

    /* TODO optimize/coalesce write operations so we aren't executing write
        operations per insert */
    @Override
    public void update(LootTable lootTable) {
        // Rewrites rows by list index; an item with no stored row yet is inserted, and stored rows
        // past the end of the list are deleted.
        try (Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl())) {
            // Example: with three items and five stored rows, rows 0 to 2 are updated in place,
            // and the delete below removes ids 3 and 4.
            for (int i = 0; i < lootTable.getPotentialItems().size(); i++) {
                PotentialItem potentialItem = lootTable.getPotentialItems().get(i);
                Query query = new Query.QueryBuilder()
                        .addQuery("UPDATE")
                        .addQuery("'" + lootTable.getTableId() + "'")
                        .addQuery("SET itemId='" + potentialItem.getItemId() +
                                "', min='" + potentialItem.getPotentialAmount().getMin() +
                                "', max='" + potentialItem.getPotentialAmount().getMax() +
                                "', roll='" + potentialItem.getRoll() + "'")
                        .addQuery("WHERE id='" + i + "'")
                        .build();
                try (PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
                    // executeUpdate returns the count of changed rows; zero means no row has id i
                    // yet, so one is inserted with the same values, bound as parameters.
                    if (pstmt.executeUpdate() == 0) {
                        Query insert = new Query.QueryBuilder()
                                .addQuery("INSERT INTO")
                                .addQuery("'" + lootTable.getTableId() + "'")
                                .addQuery("(id,itemId,min,max,roll)")
                                .addQuery("VALUES(?,?,?,?,?)")
                                .build();
                        try (PreparedStatement insertStmt = conn.prepareStatement(insert.getSql())) {
                            insertStmt.setInt(1, i);
                            insertStmt.setInt(2, potentialItem.getItemId());
                            insertStmt.setDouble(3, potentialItem.getPotentialAmount().getMin());
                            insertStmt.setDouble(4, potentialItem.getPotentialAmount().getMax());
                            insertStmt.setDouble(5, potentialItem.getRoll());
                            insertStmt.execute();
                        }
                    }
                } catch (SQLException e) {
                    // A failed write for one item is printed and the loop moves on to the next
                    // index.
                    System.out.println(e.getMessage());
                }
                // putIfAbsent keeps any object already cached under this id. Because it runs
                // inside the loop, nothing is cached when the list is empty.
                getCachedEntries().putIfAbsent((long) lootTable.getTableId(), lootTable);
            }
            Query delete = new Query.QueryBuilder()
                    .addQuery("DELETE FROM")
                    .addQuery("'" + lootTable.getTableId() + "'")
                    .addQuery("WHERE id>=?")
                    .build();
            try (PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(delete.getSql())) {
                // Binding the list size removes every row whose id is at or past the end of the
                // list; for an empty list the bound is 0, so all rows are deleted.
                pstmt.setInt(1, lootTable.getPotentialItems().size());
                pstmt.executeUpdate();
            }
        } catch (SQLException e) { e.printStackTrace(); }
    }

    @Override
    public void create(LootTable lootTable) {
        // The id column is the primary key and holds each item's list index, which update uses to
        // find rows.
        getDatabaseServiceProvider().createTable("'" + lootTable.getTableId() + "'",
                new QueryParameter("id", SqlDataType.INTEGER, "PRIMARY KEY"),
                new QueryParameter("itemId", SqlDataType.INTEGER),
                new QueryParameter("min", SqlDataType.DOUBLE),
                new QueryParameter("max", SqlDataType.DOUBLE),
                new QueryParameter("roll", SqlDataType.DOUBLE));

        try (Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl())) {
            for (int i = 0; i < lootTable.getPotentialItems().size(); i++) {
                PotentialItem potentialItem = lootTable.getPotentialItems().get(i);
                Query query = new Query.QueryBuilder()
                        .addQuery("INSERT INTO")
                        .addQuery("'" + lootTable.getTableId() + "'")
                        .addQuery("(id,itemId,min,max,roll)")
                        .addQuery("VALUES(?,?,?,?,?)")
                        .build();
                try (PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
                    // Index i is stored as the row id, so rows are numbered 0, 1, 2 in list order.
                    pstmt.setInt(1, i);
                    pstmt.setInt(2, potentialItem.getItemId());
                    pstmt.setDouble(3, potentialItem.getPotentialAmount().getMin());
                    pstmt.setDouble(4, potentialItem.getPotentialAmount().getMax());
                    pstmt.setDouble(5, potentialItem.getRoll());
                    pstmt.execute();
                } catch (SQLException e) {
                    // A failed insert is printed and the remaining items are still inserted.
                    System.out.println(e.getMessage());
                }
            }
            // Runs after all inserts, including when some of them failed.
            getCachedEntries().putIfAbsent((long) lootTable.getTableId(), lootTable);
        } catch (SQLException e) { e.printStackTrace(); }
    }

    @Override
    public void delete(LootTable lootTable) {
        Query query = new Query.QueryBuilder()
                .addQuery("DROP TABLE")
                .addQuery("'" + lootTable.getTableId() + "'")
                .build();
        // Dropping the table removes all of its rows at once; the cached entries are not changed
        // here.
        getDatabaseServiceProvider().executeStatement(query.getSql());
    }

    @Override
    public LootTable read(LootTable lootTable) {
        // Only the table id of the argument is used.
        return read(lootTable.getTableId());
    }

    @Override
    public LootTable read(long id) {
        // Always reads from the database, never the cache: id 7 reads table "7". If the query
        // fails, the item list is empty.
        return new LootTable((int) id, getTableItems(String.valueOf(id)));
    }
}
