/*
 * Keeps item records in the "item" table of a local database file and turns each row into an
 * ItemContext through its builder. One lazily made instance serves every caller, and its
 * constructor sets the file path and creates the table before any query runs. Reads look in the
 * cache inherited from AbstractDataAcessObject first, keyed by the item id widened to long, and go
 * to the database only on a miss. After its statement runs, each write changes the cache too, so
 * later reads by id see the written object without a query.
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
import org.bramefen.app.editor.l.io.fs.LocalFileSystem;
import org.bramefen.app.editor.l.model.entity.item.ItemContext;

/**
 * This class provides methods for CRUD operations. Each method fulfills the
 * requirements for extending the {@link AbstractDataAcessObject} class.
 */
public class ItemContextDAO extends AbstractDataAcessObject<ItemContext> {
	
	/**
	 * The singleton instance of the {@link ItemContextDAO} class.
	 */
	private static ItemContextDAO instance = null;
	
	/**
	 * The singleton means for an instance of this class.
	 * 
	 * @return the item context dao object.
	 */
	public static ItemContextDAO getInstance() {
		// The first call builds the instance, which resolves the file path and creates the table;
		// every later call returns that same object.
		if (instance == null) {
			instance = new ItemContextDAO();
		}
		return instance;
	}
	
	/**
	 * Private constructor of this class
	 */
	private ItemContextDAO() {
		// The path is APP_DIRECTORY/loot-editor/resources/data/os-definitions.db, handed to the
		// superclass as an absolute path string.
		super(LocalFileSystem.getInstance()
				.buildFileRequest()
				.inDirectory(ApplicationFileSystem.APP_DIRECTORY)
				.inDirectory("loot-editor")
				.inDirectory("resources")
				.inDirectory("data")
				.withFileName("os-definitions")
				.withExtension(".db")
				.build()
				.getAbsolutePath());
		
		// The column names given here must match the names read in getAllEntries and read(long)
		// and written in update and create; renaming one means changing all of them.
		getDatabaseServiceProvider().createTable("item", new QueryParameter("id", 
				SqlDataType.BIGINT, "PRIMARY KEY"), new QueryParameter("name", SqlDataType.BLOB), new QueryParameter("image",  
					SqlDataType.TEXT), new QueryParameter("release", SqlDataType.TEXT), new QueryParameter("destroy", 
						SqlDataType.TEXT), new QueryParameter("examine", SqlDataType.TEXT), new QueryParameter("members", 
							SqlDataType.BOOLEAN), new QueryParameter("quest", SqlDataType.BOOLEAN), new QueryParameter("equippable", 
								SqlDataType.BOOLEAN), new QueryParameter("tradeable", SqlDataType.BOOLEAN), new QueryParameter("stackable", 
									SqlDataType.BOOLEAN), new QueryParameter("noteable", SqlDataType.BOOLEAN), new QueryParameter("value", 
										SqlDataType.INTEGER), new QueryParameter("highAlch", SqlDataType.INTEGER), new QueryParameter("lowAlch", 
											SqlDataType.INTEGER), new QueryParameter("exchange", SqlDataType.INTEGER), new QueryParameter("buyLimit", 
												SqlDataType.INTEGER), new QueryParameter("dailyVolume", SqlDataType.INTEGER), new QueryParameter("weight", 
													SqlDataType.DOUBLE), new QueryParameter("noted", SqlDataType.BOOLEAN), new QueryParameter("bytes", 
														SqlDataType.BLOB), new QueryParameter("linkedId", SqlDataType.INTEGER), new QueryParameter("linkedIdNoted", 
															SqlDataType.INTEGER));
	}
	
	/**
	 * Retrieves all entries in the table as a list of {@link ItemContext}'s.
	 */
	@Override
	public List<ItemContext> getAllEntries() {
		// This list is returned even when the query fails, so a failure gives an empty list or the
		// rows built before the exception.
		List<ItemContext> contexts = new ArrayList<ItemContext>();
		Query query = new Query.QueryBuilder()
				.addQuery("SELECT * FROM")
				.addQuery("item")
				.build();
		
		// try-with-resources closes the statement and then the connection; requireNonNull turns a
		// null connection into a NullPointerException, which the SQLException handler does not
		// catch.
		try (Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
				PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())){
			// The result set is not a resource here; JDBC closes it when its statement is closed.
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				// Each column feeds one builder call; the image column is read as bytes and the
				// bytes column is not read at all.
				ItemContext.ItemContextBuilder bldr = new ItemContext.ItemContextBuilder(rs.getInt("id"));
				bldr.withName(rs.getString("name"));
				bldr.withImage(rs.getBytes("image"));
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
				bldr.isNoted(rs.getBoolean("noted"));
				bldr.withLinkedId(rs.getInt("linkedId"));
				bldr.withLinkedIdNoted(rs.getInt("linkedIdNoted"));
				ItemContext context = bldr.build();
				// putIfAbsent keeps any object already cached for this id, so the returned list
				// can hold a new object while the cache keeps the older one.
				contexts.add(context);
				
				// put all instances in the cache
				getCachedEntries().putIfAbsent((long)context.getId(), context);
			}
		} catch (SQLException e) {
			// The error is only logged, and the method still returns whatever was collected.
			Logger.getLogger("Item-Context DAO").warning(e.getMessage());
		}
		return contexts;
	}

	/**
	 * Every column is rewritten from ctx; the WHERE clause embeds the id as text and SET id binds
	 * the same id, so the row keeps its key.
	 */
	@Override
	public void update(ItemContext ctx) {
		Query query = new Query.QueryBuilder()
				.addQuery("UPDATE")
				.addQuery("item")
				.addQuery("SET " + 
						"id=?, " +  
						"name=?, " + 
						"image=?, " + 
						"release=?, " +  
						"destroy=?, " + 
						"examine=?, " + 
						"members=?, " + 
						"quest=?, " + 
						"tradeable=?, " + 
						"equippable=?, " + 
						"stackable=?, " + 
						"noteable=?, " + 
						"value=?, " +  
						"highAlch=?, " + 
						"lowAlch=?, " + 
						"exchange=?, " +  
						"buyLimit=?, " + 
						"dailyVolume=?, " + 
						"weight=?, " + 
						"noted=?, " + 
						"bytes=?, " + 
						"linkedId=?, " +  
						"linkedIdNoted=?")
					.addQuery("WHERE id=" + ctx.getId())
					.build();
		
		try (Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
				PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())){
			// Most values are bound as strings through String.valueOf, so a null name, release,
			// destroy or examine is stored as the text "null".
			pstmt.setString(1, String.valueOf(ctx.getId()));
			pstmt.setString(2, String.valueOf(ctx.getName()));
			pstmt.setObject(3, ctx.getImage());
			pstmt.setString(4, String.valueOf(ctx.getRelease()));
			pstmt.setString(5, String.valueOf(ctx.getDestroy()));
			pstmt.setString(6, String.valueOf(ctx.getExamine()));
			pstmt.setBoolean(7, ctx.isMembers());
			pstmt.setBoolean(8, ctx.isQuest());
			// Index 9 is tradeable and 10 is equippable, following the SET order rather than the
			// table's column order.
			pstmt.setBoolean(9, ctx.isTradable());
			pstmt.setBoolean(10, ctx.isEquippable());
			pstmt.setBoolean(11, ctx.isStackable());
			pstmt.setBoolean(12, ctx.isNoteable());
			pstmt.setString(13, String.valueOf(ctx.getValue()));
			pstmt.setString(14, String.valueOf(ctx.getHighAlch()));
			pstmt.setString(15, String.valueOf(ctx.getLowAlch()));
			pstmt.setString(16, String.valueOf(ctx.getExchange()));
			pstmt.setString(17, String.valueOf(ctx.getBuyLimit()));
			pstmt.setString(18, String.valueOf(ctx.getDailyVolume()));
			pstmt.setString(19, String.valueOf(ctx.getWeight()));
			pstmt.setBoolean(20, ctx.isNoted());
			// Index 21 is the bytes column, and it is given the image value as well.
			pstmt.setObject(21, ctx.getImage());
			pstmt.setString(22, String.valueOf(ctx.getLinkedId()));
			pstmt.setString(23, String.valueOf(ctx.getLinkedIdNoted()));
			// The updated row count is not checked, so an id with no row changes nothing in the
			// database.
			pstmt.executeUpdate();
		} catch (SQLException e) {
			// There is no return here, so the cache below is updated even when the statement
			// failed.
			Logger.getLogger("Item-Context DAO").warning(e.getMessage());
		}
		
		// put it in the cache
		if (!getCachedEntries().containsKey(Long.valueOf(ctx.getId()))) {
			// put it in the hash
			getCachedEntries().putIfAbsent((long)ctx.getId(), ctx);
		} else {
			// Together the two branches act as a plain put: ctx ends up cached under its id either
			// way.
			getCachedEntries().replace(Long.valueOf(ctx.getId()), ctx);
		}
	}

	/**
	 * Values are bound with typed setters in the order of the column list, unlike update, which
	 * binds strings.
	 */
	@Override
	public void create(ItemContext ctx) {
		// The column list omits bytes, which leaves 22 placeholders. A duplicate id breaks the
		// primary key; that is logged, and ctx is not cached.
		Query query = new Query.QueryBuilder()
				.addQuery("INSERT INTO")
				.addQuery("item")
				.addQuery("(id,name,image,release,destroy,examine,members,quest,tradeable,equippable,stackable,noteable,value,highAlch,lowAlch,exchange,buyLimit,dailyVolume,weight,noted, linkedId, linkedIdNoted)")
				.addQuery("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
				.build();
		
		try (Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
				PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())){
			pstmt.setInt(1, ctx.getId());
			pstmt.setString(2, ctx.getName());
			pstmt.setObject(3, ctx.getImage());
			pstmt.setString(4, ctx.getRelease());			
			pstmt.setString(5, ctx.getDestroy());
			pstmt.setString(6, ctx.getExamine());
			pstmt.setBoolean(7, ctx.isMembers());
			pstmt.setBoolean(8, ctx.isQuest());
			pstmt.setBoolean(9, ctx.isTradable());
			pstmt.setBoolean(10, ctx.isEquippable());
			pstmt.setBoolean(11, ctx.isStackable());
			pstmt.setBoolean(12, ctx.isNoteable());
			pstmt.setInt(13, ctx.getValue());
			pstmt.setInt(14, ctx.getHighAlch());
			pstmt.setInt(15, ctx.getLowAlch());
			pstmt.setInt(16, ctx.getExchange());
			pstmt.setInt(17, ctx.getBuyLimit());
			pstmt.setInt(18, ctx.getDailyVolume());
			pstmt.setDouble(19, ctx.getWeight());
			pstmt.setBoolean(20, ctx.isNoted());
			pstmt.setInt(21, ctx.getLinkedId());
			pstmt.setInt(22, ctx.getLinkedIdNoted());
			// Success means the row was inserted; only then does control reach the cache code.
			pstmt.executeUpdate();	
		} catch (SQLException e) {
			Logger.getLogger("Item-Context DAO").warning(e.getMessage());
			// Returning here keeps a failed insert out of the cache, so cache and table stay in
			// step for that id.
			return;
		}
		
		// put it in the cache
		if (!getCachedEntries().containsKey(Long.valueOf(ctx.getId()))) {
			// put it in the hash
			getCachedEntries().putIfAbsent((long)ctx.getId(), ctx);
		} else {
			// After a successful insert this replaces any object cached earlier under the same id.
			getCachedEntries().replace(Long.valueOf(ctx.getId()), ctx);
		}
	}

	/**
	 * The id is embedded in the WHERE clause as text; no row matching is not an error.
	 */
	@Override
	public void delete(ItemContext ctx) {
		Query query = new Query.QueryBuilder()
				.addQuery("DELETE FROM")
				.addQuery("item")
				.addQuery("WHERE id=" + ctx.getId())
				.build();
		
		try (Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl()); 
				PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())){
			pstmt.executeUpdate();
		} catch (SQLException e) {
			// The cache entry below is removed even if this delete failed.
			Logger.getLogger("Item-Context DAO").warning(e.getMessage());
		}
		
		// remove from the cache
		getCachedEntries().remove(Long.valueOf(ctx.getId()));
	}
	
	@Override
	public ItemContext read(ItemContext ctx) {
		// The int id is widened to long to match the cache key type.
		return read((long) ctx.getId());
	}

	@Override
	public ItemContext read(long id) {
		
		// look in the cache
		ItemContext context = getCachedEntries().get(id);
		
		// A cache miss, or an id cached with a null value, leads to a database query.
		if (context == null) {
		// read it from the database
			Query query = new Query.QueryBuilder()
					.addQuery("SELECT * FROM")
					.addQuery("item")
					.addQuery("WHERE id=" + id)
					.build();
			
			try (Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
					PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())){
				ResultSet rs = pstmt.executeQuery();
				// id is the primary key, so at most one row comes back; with none, context stays
				// null and nothing is cached.
				while (rs.next()) {
					ItemContext.ItemContextBuilder bldr = new ItemContext.ItemContextBuilder(rs.getInt("id"));
					bldr.withName(rs.getString("name"));
					bldr.withImage(rs.getBytes("image"));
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
					bldr.isNoted(rs.getBoolean("noted"));
					bldr.withLinkedIdNoted(rs.getInt("linkedIdNoted"));
					bldr.withLinkedId(rs.getInt("linkedId"));
					context = bldr.build();
					// putIfAbsent keeps any entry already present for this id.
					getCachedEntries().putIfAbsent(id, context);
				}
			} catch (SQLException e) {
				// After a failure nothing is cached and the null context is returned.
				Logger.getLogger("Item-Context DAO").warning(e.getMessage());
			}
		}
		// This is the cached object on a hit, the freshly built one after a successful query, or
		// null.
		return context;
	}

}
