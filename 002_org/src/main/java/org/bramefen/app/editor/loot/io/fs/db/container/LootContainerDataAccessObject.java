/*
 * Persists weighted loot table containers by giving each container its own table, named by the
 * container id in single quotes. Each row pairs a loot table id (table_id, primary key) with a
 * double weight. create builds the table and inserts one row per weight-map entry, update
 * reconciles the rows with the current map, delete drops the table, and reads rebuild containers
 * from the rows each time through getTableItems. Every statement opens and closes its own
 * connection, and SQL errors are printed rather than thrown.
 */
package org.bramefen.app.editor.loot.io.fs.db.container;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bribemex.api.io.db.DatabaseAcessManager;
import org.bribemex.api.io.db.Query;
import org.bribemex.api.io.db.QueryParameter;
import org.bribemex.api.io.db.SqlDataType;
import org.bribemex.api.io.db.impl.AbstractDataAcessObject;
import org.bramefen.app.editor.loot.model.loot.WeightedLootTableContainer;

public class LootContainerDataAccessObject extends AbstractDataAcessObject<WeightedLootTableContainer>{

    /**
     * No table is created on construction; each container's table is made by create.
     */
    public LootContainerDataAccessObject(String databaseFilePath) {
        super(databaseFilePath);
    }

    @Override
    public List<WeightedLootTableContainer> getAllEntries() {
        final var entries = new ArrayList<WeightedLootTableContainer>();
        final var query = new Query.QueryBuilder()
            .addQuery("SELECT * FROM")
            .addQuery("sqlite_master")
            .addQuery("WHERE type ='table'")
            .build();
       
            try (final var conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
            final var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
             // Every table in the file is a candidate, and its name must parse as an int to become
             // a container id.
             final var rs    = conn.getMetaData().getTables(null, null, null, null);
             while(rs.next()){
                 try {
                    final var tableName  = rs.getString("TABLE_NAME");                    
                    // A table named 12 yields container 12 with its rows as the weight map. A
                    // table named meta throws NumberFormatException and is passed over. A null
                    // name throws NullPointerException, which escapes the loop.
                    entries.add(new WeightedLootTableContainer(Integer.parseInt(Objects.requireNonNull(tableName)),getTableItems(tableName)));
                 } catch (NumberFormatException ignored) {
                    // tables whose name is not a numeric container id are skipped
                 }
             }
             return entries;
         } catch (SQLException e) {
             // A SQL error leaves the containers collected so far in the returned list.
             System.out.println("Update Error: " + e.getMessage());
         }
         
        return entries;
    }
    
    @Override
    public void update(final WeightedLootTableContainer lootTableContainer) {
        
        // Runs one UPDATE per weight-map key. A key with no existing row is inserted, and rows of
        // keys no longer in the map are deleted.
        lootTableContainer.getWeightMap().keySet().forEach(key -> {
            
            // The key and weight are concatenated into the SQL text, so the weight's form follows
            // Double.toString.
            final var query = new Query.QueryBuilder()
                .addQuery("UPDATE")
                .addQuery("\'"+lootTableContainer.getId()+"\'")
                .addQuery("SET table_id='" + key + "', weight='"+lootTableContainer.getWeightMap().get(key)+"'")
                .addQuery("WHERE table_id='" + key + "'")
                .build();
            
              try (final var conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
               final var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
                // executeUpdate returns 0 only when no row has this table_id, and only then is the
                // insert run. The insert reuses the same open connection.
                if (pstmt.executeUpdate() == 0) {
                    final var insert = new Query.QueryBuilder()
                        .addQuery("INSERT INTO")
                        .addQuery("\'"+lootTableContainer.getId()+"\'")
                        .addQuery("(table_id,weight)")
                        .addQuery("VALUES(?,?)")
                        .build();
                    try (final var insertStmt = conn.prepareStatement(insert.getSql())) {
                        insertStmt.setInt(1, key);
                        insertStmt.setDouble(2, lootTableContainer.getWeightMap().get(key));
                        insertStmt.executeUpdate();
                    }
                }
            } catch (SQLException e) {
                System.out.println(e.getMessage());
            }
        });
        // The keys are copied into a list so each placeholder index lines up with one key. For
        // example, keys {3, 7} give NOT IN (?,?), with 3 bound to index 1 and 7 to index 2, so
        // every other row is removed.
        final var keys = new ArrayList<>(lootTableContainer.getWeightMap().keySet());
        final var delete = new Query.QueryBuilder()
            .addQuery("DELETE FROM")
            .addQuery("\'"+lootTableContainer.getId()+"\'")
            .addQuery("WHERE table_id NOT IN (" + String.join(",", Collections.nCopies(keys.size(), "?")) + ")")
            .build();
        try (final var conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
             final var pstmt = Objects.requireNonNull(conn).prepareStatement(delete.getSql())) {
            for (int i = 0; i < keys.size(); i++) {
                pstmt.setInt(i + 1, keys.get(i));
            }
            pstmt.executeUpdate();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }
       
        
    }

    @Override
    public void create(final WeightedLootTableContainer lootTableContainer) {
        // The table name is the id wrapped in single quotes, the same form every other statement
        // in this class uses, so they all reach this table.
        getDatabaseServiceProvider().createTable("\'"+lootTableContainer.getId()+"\'", 
            new QueryParameter("table_id", SqlDataType.INTEGER, "PRIMARY KEY"),
            new QueryParameter("weight", SqlDataType.DOUBLE)
        );

        lootTableContainer.getWeightMap().keySet().forEach(key -> {
           final var query = new Query.QueryBuilder()
                   .addQuery("INSERT INTO")
                   .addQuery("\'"+lootTableContainer.getId()+"\'")
                   .addQuery("(table_id,weight)")
                   .addQuery("VALUES(?,?)")
                   .build();
           
           try (final var conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
            final var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {

            pstmt.setInt(1, key);
            pstmt.setDouble(2, lootTableContainer.getWeightMap().get(key));
            // A failed insert is printed and the loop moves on to the next key, so the table can
            // end up with only some of the entries.
            pstmt.execute();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }
        });
    }

    @Override
    public void delete(WeightedLootTableContainer lootTableContainer) {
        final var query = new Query.QueryBuilder()
                .addQuery("DROP TABLE")
                .addQuery("\'"+lootTableContainer.getId()+"\'")
                .build();
      
        // Drops the whole table, so all weights for the container go at once. Error handling is
        // left to the provider's executeStatement.
        getDatabaseServiceProvider().executeStatement(query.getSql());
        
        
    }

    @Override
    public WeightedLootTableContainer read(WeightedLootTableContainer lootTableContainer) {
        return read(lootTableContainer.getId());
        
    }
    
    /**
     * The table name comes from the long id and the container id from its int cast, so the two
     * agree only for ids within int range.
     */
    @Override
    public WeightedLootTableContainer read(final long id) {
        // Built from the stored rows on each read, so the container holds its loot tables as they
        // are now. A missing or unreadable table gives an empty weight map.
        return new WeightedLootTableContainer((int) id,getTableItems(String.valueOf(id)));
    }

    /**
     * Reads every row of the named table into a map from table_id to weight. For example, rows (4,
     * 0.25) and (9, 0.75) give {4=0.25, 9=0.75}.
     */
    private Map<Integer,Double> getTableItems(final String tableName){
        final var items = new HashMap<Integer,Double>();
        final var query = new Query.QueryBuilder()
            .addQuery("SELECT * FROM")
            .addQuery("\'"+tableName+"\'")
            .build();

        try (final var conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
        final var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
            final var rs = pstmt.executeQuery();
            while(rs.next()){
                items.put(rs.getInt("table_id"), rs.getDouble("weight"));
            }
        } catch (SQLException e) {
            // The method still returns the entries read before the error, possibly none.
            System.out.println("CUSTOM: " + e.getMessage());
        }
        return items;
    }
    


}
