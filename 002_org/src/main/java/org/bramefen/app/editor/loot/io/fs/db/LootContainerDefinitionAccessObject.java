/*
 * Stores loot container definitions in a file database, one row per definition in a table named
 * meta, and mirrors them in the cache kept by the base class. Each operation opens its own
 * connection through the shared access manager, runs one statement and closes it with
 * try-with-resources. create and update write the row and then cache the object by id, delete
 * removes the row and then the cache entry, and read checks the cache before querying. SQL errors
 * are printed and swallowed, so callers get no signal that a write failed.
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
import org.bramefen.app.editor.loot.model.loot.LootContainerDefinition;
import org.bramefen.app.editor.loot.model.loot.LootContainerType;

public class LootContainerDefinitionAccessObject extends AbstractDataAcessObject<LootContainerDefinition>{

    
    /**
     * The database file resolves to loot-containers.db under the application directory's
     * loot-editor/resources/data folders, and its absolute path is handed to the base class before
     * the table is requested.
     */
    public LootContainerDefinitionAccessObject(){
        super(LocalFileSystem.getInstance().buildFileRequest()
                .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                .inDirectory("loot-editor")
                .inDirectory("resources")
                .inDirectory("data")
                .withFileName("loot-containers")
                .withExtension(".db")
                .build().getAbsolutePath());

        // Requests the meta table on every construction. The type column holds the
        // LootContainerType ordinal, so reordering that enum's constants changes what stored rows
        // mean.
        getDatabaseServiceProvider().createTable("meta", 
            new QueryParameter("id", SqlDataType.INTEGER, "PRIMARY KEY"),
            new QueryParameter("name", SqlDataType.TEXT),
            new QueryParameter("info", SqlDataType.TEXT),
            new QueryParameter("type", SqlDataType.INTEGER)
        );

    }

    @Override
    public List<LootContainerDefinition> getAllEntries() {
        final var entries = new ArrayList<LootContainerDefinition>();
        final var query = new Query.QueryBuilder()
            .addQuery("SELECT * FROM")
            .addQuery("meta")
            .build();
       
            // Objects.requireNonNull turns a null connection into a NullPointerException, which
            // the SQLException handler does not catch; the other methods open connections the same
            // way.
            try (final var conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
            final var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
                 final var rs    = pstmt.executeQuery();
                 while(rs.next()){
                    final var name = rs.getString("name");
                    final var info = rs.getString("info");
                    final var id   = rs.getInt("id");
                    // The type is looked up by ordinal, so ordinal 2 maps to the third constant,
                    // and a stored value outside the enum's range throws
                    // ArrayIndexOutOfBoundsException, which is not caught here.
                    final var definition  = new LootContainerDefinition(name, info, LootContainerType.values()[rs.getInt("type")], id);
                    entries.add(definition);
                 }
                 return entries;
             } catch (SQLException e) {
                 // Rows read before the failure stay in entries, so the list returned below may be
                 // partial or empty.
                 System.out.println("Update Error: " + e.getMessage());
             }
         
        return entries;
    }

    @Override
    public void update(final LootContainerDefinition definition) {
        final var query = new Query.QueryBuilder()
            .addQuery("UPDATE")
            .addQuery("meta")
            .addQuery("SET id=?, name=?, info=?, type=?")
            .addQuery("WHERE id=?")
            .build();

        try (final var conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
            final var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) { 
            // id is bound both as the new value and in the WHERE clause, so the row keeps its id.
            // A definition whose id has no row changes nothing, and nothing is inserted.
            pstmt.setInt(1, definition.getId());
            pstmt.setString(2, definition.getName());
            pstmt.setString(3, definition.getInfo());
            pstmt.setInt(4, definition.getType().ordinal());
            pstmt.setInt(5, definition.getId());
            pstmt.executeUpdate();   
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }

        // The cache is written even when the statement failed, and putIfAbsent leaves any object
        // already cached under this id in place.
        getCachedEntries().putIfAbsent((long) definition.getId(), definition);  
    }

    @Override
    public void create(final LootContainerDefinition definition) {

        final var query = new Query.QueryBuilder()
            .addQuery("INSERT INTO")
            .addQuery("meta")
            .addQuery("(id,name,info,type)")
            .addQuery("VALUES(?,?,?,?)")
            .build();
        
        try (final var conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
            final var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
            pstmt.setInt(1, definition.getId());
            pstmt.setString(2, definition.getName());
            pstmt.setString(3, definition.getInfo());
            pstmt.setInt(4, definition.getType().ordinal());
            // An id that already has a row violates the primary key. The error is printed, and the
            // cache step below still runs.
            pstmt.execute();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }

        getCachedEntries().putIfAbsent((long) definition.getId(), definition);
        
    }

    @Override
    public void delete(final LootContainerDefinition definition) {
        final var query = new Query.QueryBuilder()
                .addQuery("DELETE FROM")
                .addQuery("meta")
                .addQuery("WHERE id="+definition.getId())
                .build();

        try (final var conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
        final var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
                pstmt.executeUpdate();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }

        // The cache entry is removed whether or not the DELETE succeeded.
        getCachedEntries().remove((long) definition.getId());
           
    }

    @Override
    public LootContainerDefinition read(final LootContainerDefinition lootContainerDefinition) {
       return read(lootContainerDefinition.getId());
    }

    @Override
    public LootContainerDefinition read(final long id) {

        // On a cache hit the database is not queried, so the cached object is returned as it is.
        var definition = getCachedEntries().get(id);
        if(definition == null){

            final var query = new Query.QueryBuilder()
            .addQuery("SELECT * FROM")
            .addQuery("meta")
            .addQuery("WHERE id="+id)
            .build();

            try (final var conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
                final var pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())) {
                    final var rs    = pstmt.executeQuery();
                    // If several rows match, the last one read wins. If no row matches, definition
                    // stays null, and that null is passed to putIfAbsent and returned.
                    while(rs.next()){
                        definition  = new LootContainerDefinition(rs.getString("name"), rs.getString("info"),LootContainerType.values()[rs.getInt("type")], rs.getInt("id"));   
                    }

            getCachedEntries().putIfAbsent(id, definition);

            return definition;
              
                 
            } catch (SQLException e) {
                System.out.println(e.getMessage());
            } catch(IndexOutOfBoundsException e){
                // stored type ordinal has no matching LootContainerType
            }  
        }
        // This line runs on a cache hit or after an error. After an error this call cached
        // nothing, so the result is null unless the id was cached by another caller.
        return getCachedEntries().get(id);
    }

    
}
