/*
 * Maps item definitions to rows of the item table in the os-definitions database, with an
 * in-memory cache keyed by each definition's first item id. Each operation opens its own
 * connection through the shared access manager and builds its SQL with the Query builder. The full
 * id list is kept in the items column as the text form of a List, and rows are rebuilt from that
 * text, never from the id column. SQL errors are printed, not thrown.
 */
package org.bramefen.app.editor.loot.io.fs.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bribemex.api.io.db.DatabaseAcessManager;
import org.bribemex.api.io.db.Query;
import org.bribemex.api.io.db.QueryParameter;
import org.bribemex.api.io.db.SqlDataType;
import org.bribemex.api.io.db.impl.AbstractDataAcessObject;
import org.bribemex.api.io.fs.ApplicationFileSystem;
import org.bramefen.app.editor.loot.io.fs.LocalFileSystem;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;

/**
 * This class serves as the data accessor object for all item definitions in the table
 * <it><b>'item'</b></it>.
 */
public class ItemDefinitionDataAccessObject extends AbstractDataAcessObject<ItemDefinition> {

    /**
     * The database path is the one LocalFileSystem.initialize creates. The writes name their
     * columns, so the order declared here need not match theirs. items is declared BLOB but is
     * written with setString and read back as a String.
     */
    public ItemDefinitionDataAccessObject() {
        super(LocalFileSystem.getInstance()
                .buildFileRequest()
                .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                .inDirectory(LocalFileSystem.APP_HOME)
                .inDirectory(LocalFileSystem.RESOURCE_HOME)
                .inDirectory(LocalFileSystem.DATABASE_HOME)
                .withFileName("os-definitions")
                .withExtension(".db")
                .build().getAbsolutePath());
        this.getDatabaseServiceProvider().createTable("item",
                new QueryParameter("id", SqlDataType.BIGINT, "PRIMARY KEY"),
                new QueryParameter("name", SqlDataType.TEXT),
                new QueryParameter("image", SqlDataType.TEXT),
                new QueryParameter("release", SqlDataType.TEXT),
                new QueryParameter("destroy", SqlDataType.TEXT),
                new QueryParameter("examine", SqlDataType.TEXT),
                new QueryParameter("members", SqlDataType.BOOLEAN),
                new QueryParameter("quest", SqlDataType.BOOLEAN),
                new QueryParameter("equippable", SqlDataType.BOOLEAN),
                new QueryParameter("tradeable", SqlDataType.BOOLEAN),
                new QueryParameter("stackable", SqlDataType.BOOLEAN),
                new QueryParameter("noteable", SqlDataType.BOOLEAN),
                new QueryParameter("value", SqlDataType.INTEGER),
                new QueryParameter("highAlch", SqlDataType.INTEGER),
                new QueryParameter("lowAlch", SqlDataType.INTEGER),
                new QueryParameter("exchange", SqlDataType.INTEGER),
                new QueryParameter("buyLimit", SqlDataType.INTEGER),
                new QueryParameter("dailyVolume", SqlDataType.INTEGER),
                new QueryParameter("weight", SqlDataType.DOUBLE),
                new QueryParameter("items", SqlDataType.BLOB));
    }

    /**
     * The list holds a fresh definition for each row, but the cache keeps any definition it
     * already has for an id because of putIfAbsent, so a later read may return an older object
     * than the one in this list. On SQLException the rows built so far are returned, possibly
     * none.
     */
    @Override
    public List<ItemDefinition> getAllEntries() {
        List<ItemDefinition> definitions = new ArrayList<>();
        Query query = new Query.QueryBuilder()
                .addQuery("SELECT * FROM")
                .addQuery("item")
                .build();

        // Under JDBC, closing the statement also closes its ResultSet, so rs needs no try of its
        // own. A null connection stops here with NullPointerException, which the SQLException
        // catch does not take.
        try (Connection conn = DatabaseAcessManager.getInstance()
                .connect(this.getDatabaseServiceProvider().getUrl());
             PreparedStatement pstmt = Objects.requireNonNull(conn)
                     .prepareStatement(query.getSql())) {
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                // A new builder for each row keeps one row's ids out of the next.
                ItemDefinition.ItemDefinitionBuilder bldr = new ItemDefinition.ItemDefinitionBuilder(new ArrayList<>());

                bldr.withName(rs.getString("name"));
                bldr.withImage(rs.getString("image"));
                bldr.withReleaseDate(rs.getString("release"));
                bldr.withDestroyType(rs.getString("destroy"));
                bldr.withExamine(rs.getString("examine"));
                bldr.setMembers(rs.getBoolean("members"));
                bldr.setQuestItem(rs.getBoolean("quest"));
                bldr.setEquipable(rs.getBoolean("equippable"));
                bldr.setTradeable(rs.getBoolean("tradeable"));
                bldr.setStackable(rs.getBoolean("stackable"));
                bldr.setNoteable(rs.getBoolean("noteable"));
                bldr.withValue(rs.getInt("value"));
                bldr.withHighAlch(rs.getInt("highAlch"));
                bldr.withLowAlch(rs.getInt("lowAlch"));
                bldr.withExchangePrice(rs.getInt("exchange"));
                bldr.withBuyLimit(rs.getInt("buyLimit"));
                bldr.withDialyVolume(rs.getInt("dailyVolume"));
                bldr.withWeight(rs.getDouble("weight"));

                // the item ids are stored as the text of a list, e.g. "[1, 2]"
                String value = (String) rs.getObject("items");
                // For "[12, 34]" the substring is "12, 34", the split gives "12" and " 34", and
                // trim lets both parse. A row needs at least one number, because "[]" leaves a
                // single empty token that parseInt rejects with NumberFormatException, outside the
                // SQLException catch.
                String[] items = value
                        .substring(1, value.length() - 1)
                        .split(",");
                Arrays.stream(items).forEach(item -> bldr.addItemId(Integer.parseInt(item.trim())));

                ItemDefinition definition = bldr.build();
                definitions.add(definition);
                // The key is the first id in the list, widened to long to match read(long).
                this.getCachedEntries().putIfAbsent((long) definition.getItemId().get(0), definition);
            }
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }
        return definitions;
    }

    /**
     * Parameters follow the SET list, where tradeable comes before equippable, unlike the table
     * declaration. The row is found by the first id, and id is rewritten to that same value. An
     * update that matches no row is not an error, so the definition is still cached.
     */
    @Override
    public void update(ItemDefinition def) {
        Query query = new Query.QueryBuilder()
                .addQuery("UPDATE")
                .addQuery("item")
                .addQuery("SET id=?, name=?, image=?, release=?, destroy=?, examine=?, members=?, quest=?," +
                        " tradeable=?, equippable=?, stackable=?, noteable=?, value=?, highAlch=?, lowAlch=?," +
                        " exchange=?, buyLimit=?, dailyVolume=?, weight=?, items=?")
                .addQuery("WHERE id=?")
                .build();

        try (Connection conn = DatabaseAcessManager.getInstance()
                .connect(this.getDatabaseServiceProvider().getUrl());
             PreparedStatement pstmt = Objects.requireNonNull(conn)
                     .prepareStatement(query.getSql())) {
            pstmt.setInt(1, def.getItemId().get(0));
            pstmt.setString(2, def.getName());
            pstmt.setString(3, def.getImage());
            pstmt.setString(4, def.getRelease());
            pstmt.setString(5, def.getDestroy());
            pstmt.setString(6, def.getExamine());
            pstmt.setBoolean(7, def.isMembers());
            pstmt.setBoolean(8, def.isQuest());
            pstmt.setBoolean(9, def.isTradable());
            pstmt.setBoolean(10, def.isEquippable());
            pstmt.setBoolean(11, def.isStackable());
            pstmt.setBoolean(12, def.isNoteable());
            pstmt.setInt(13, def.getValue());
            pstmt.setInt(14, def.getHighAlch());
            pstmt.setInt(15, def.getLowAlch());
            pstmt.setInt(16, def.getExchange());
            pstmt.setInt(17, def.getBuyLimit());
            pstmt.setInt(18, def.getDailyVolume());
            pstmt.setDouble(19, def.getWeight());
            pstmt.setString(20, String.valueOf(def.getItemId()));
            // Parameter 21 repeats the first id, as a long, for the WHERE clause.
            pstmt.setLong(21, def.getItemId().get(0));
            pstmt.executeUpdate();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
            return;
        }

        // The cache is updated only when the SQL update ran without error.
        if (!this.getCachedEntries().containsKey((long) def.getItemId().get(0))) {
            this.getCachedEntries().putIfAbsent((long) def.getItemId().get(0), def);
        } else {
            this.getCachedEntries().replace((long) def.getItemId().get(0), def);
        }
    }

    @Override
    public void create(ItemDefinition def) {
        // Placeholders follow the named column list, so parameter 9 is tradeable and 10 is
        // equippable.
        Query query = new Query.QueryBuilder()
                .addQuery("INSERT INTO")
                .addQuery("item")
                .addQuery("(id,name,image,release,destroy,examine,members,quest,tradeable,equippable,stackable,noteable,value,highAlch," +
                        "lowAlch,exchange,buyLimit,dailyVolume,weight,items)")
                .addQuery("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
                .build();

        try (Connection conn = DatabaseAcessManager.getInstance()
                .connect(this.getDatabaseServiceProvider().getUrl());
             PreparedStatement pstmt = Objects.requireNonNull(conn)
                     .prepareStatement(query.getSql())) {

            pstmt.setInt(1, def.getItemId().get(0));
            pstmt.setString(2, def.getName());
            pstmt.setString(3, def.getImage());
            pstmt.setString(4, def.getRelease());
            pstmt.setString(5, def.getDestroy());
            pstmt.setString(6, def.getExamine());
            pstmt.setBoolean(7, def.isMembers());
            pstmt.setBoolean(8, def.isQuest());
            pstmt.setBoolean(9, def.isTradable());
            pstmt.setBoolean(10, def.isEquippable());
            pstmt.setBoolean(11, def.isStackable());
            pstmt.setBoolean(12, def.isNoteable());
            pstmt.setInt(13, def.getValue());
            pstmt.setInt(14, def.getHighAlch());
            pstmt.setInt(15, def.getLowAlch());
            pstmt.setInt(16, def.getExchange());
            pstmt.setInt(17, def.getBuyLimit());
            pstmt.setInt(18, def.getDailyVolume());
            pstmt.setDouble(19, def.getWeight());
            // This column is later cast to String when read, so it is stored as the text of the
            // list, like "[1, 2]".
            pstmt.setString(20, String.valueOf(def.getItemId()));
            pstmt.executeUpdate();
        } catch (SQLException e) {
            // Since id is declared PRIMARY KEY, inserting an id already in the table fails here,
            // and the cache is left unchanged.
            System.out.println(e.getMessage());
            return;
        }

        // The cache takes the definition only once the insert succeeded.
        if (!this.getCachedEntries().containsKey((long) def.getItemId().get(0))) {
            this.getCachedEntries().putIfAbsent((long) def.getItemId().get(0), def);
        } else {
            this.getCachedEntries().replace((long) def.getItemId().get(0), def);
        }
    }

    @Override
    public void delete(ItemDefinition def) {
        // The id is an int, so concatenating it gives plain digits.
        Query query = new Query.QueryBuilder()
                .addQuery("DELETE FROM")
                .addQuery("item")
                .addQuery("WHERE id=" + def.getItemId().get(0))
                .build();

        try (Connection conn = DatabaseAcessManager.getInstance()
                .connect(this.getDatabaseServiceProvider().getUrl());
             PreparedStatement pstmt = Objects.requireNonNull(conn)
                     .prepareStatement(query.getSql())) {
            pstmt.executeUpdate();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }
        // This removal runs even when the SQL delete threw, unlike create and update, which touch
        // the cache only on success.
        this.getCachedEntries().remove((long) def.getItemId().get(0));
    }

    @Override
    public ItemDefinition read(ItemDefinition def) {
        // Only the first id matters; the rest of def is ignored.
        return read(def.getItemId().get(0));
    }

    @Override
    public ItemDefinition read(long itemId) {
        // The database is queried only when the cache has no entry for this id.
        ItemDefinition definition = this.getCachedEntries().get(itemId);
        if (definition == null) {
            Query query = new Query.QueryBuilder()
                    .addQuery("SELECT * FROM")
                    .addQuery("item")
                    .addQuery("WHERE id=" + itemId)
                    .build();

            try (Connection conn = DatabaseAcessManager.getInstance()
                    .connect(this.getDatabaseServiceProvider().getUrl());
                 PreparedStatement pstmt = Objects.requireNonNull(conn)
                         .prepareStatement(query.getSql())) {
                ResultSet rs = pstmt.executeQuery();
                // The builder is made before the loop, so if no row matches it builds a definition
                // with an empty id list. id is declared PRIMARY KEY, so at most one row should
                // arrive.
                ItemDefinition.ItemDefinitionBuilder bldr = new ItemDefinition.ItemDefinitionBuilder(new ArrayList<>());

                while (rs.next()) {
                    bldr.withName(rs.getString("name"));
                    bldr.withImage(rs.getString("image"));
                    bldr.withReleaseDate(rs.getString("release"));
                    bldr.withDestroyType(rs.getString("destroy"));
                    bldr.withExamine(rs.getString("examine"));
                    bldr.setMembers(rs.getBoolean("members"));
                    bldr.setQuestItem(rs.getBoolean("quest"));
                    bldr.setEquipable(rs.getBoolean("equippable"));
                    bldr.setTradeable(rs.getBoolean("tradeable"));
                    bldr.setStackable(rs.getBoolean("stackable"));
                    bldr.setNoteable(rs.getBoolean("noteable"));
                    bldr.withValue(rs.getInt("value"));
                    bldr.withHighAlch(rs.getInt("highAlch"));
                    bldr.withLowAlch(rs.getInt("lowAlch"));
                    bldr.withExchangePrice(rs.getInt("exchange"));
                    bldr.withBuyLimit(rs.getInt("buyLimit"));
                    bldr.withDialyVolume(rs.getInt("dailyVolume"));
                    bldr.withWeight(rs.getDouble("weight"));

                    // the item ids are stored as the text of a list, e.g. "[1, 2]"
                    String value = (String) rs.getObject("items");
                    // An empty items value makes substring(1, -1) throw
                    // StringIndexOutOfBoundsException, which the IndexOutOfBoundsException handler
                    // below takes, leaving definition null and nothing cached.
                    String[] items = value
                            .substring(1, value.length() - 1)
                            .split(",");
                    Arrays.stream(items).forEach(item -> bldr.addItemId(Integer.parseInt(item.trim())));
                }
                definition = bldr.build();
                // If build succeeds with an empty id list, that empty definition is cached under
                // itemId, so later reads of an absent id come back null from the cache without
                // querying again.
                this.getCachedEntries().putIfAbsent(itemId, definition);
            } catch (SQLException e) {
                System.out.println(e.getMessage());
            } catch (IndexOutOfBoundsException ignored) {

            }
        }
        // Null for an id with no row; otherwise the definition.
        return definition == null || definition.getItemId().isEmpty() ? null : definition;
    }
}
