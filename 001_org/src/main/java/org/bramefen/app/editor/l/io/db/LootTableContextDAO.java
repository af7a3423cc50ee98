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
import org.bramefen.app.editor.l.model.entity.loot.LootTableContext;

/**
 * This class provides methods for CRUD operations. Each method fulfills the
 * requirements for extending the {@link AbstractDataAcessObject} class.
 */
public class LootTableContextDAO extends AbstractDataAcessObject<LootTableContext>{
	
	/**
	 * The singleton instance of the {@link LootTableContextDAO} class.
	 */
	private static LootTableContextDAO instance = null;
	
	/**
	 * The singleton means for an instance of this class.
	 * 
	 * @return the loot table context dao object.
	 */
	public static LootTableContextDAO getInstance() {
		if (instance == null) {
			instance = new LootTableContextDAO();
		}
		return instance;
	}
	
	/**
	 * Private constructor of this class
	 */
	private LootTableContextDAO() {
		// Loot table contexts live in loot-tables.db, in the same data directory as the item
		// database.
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
		
		// id is the primary key, and getLootTable() supplies it in every statement, so each loot
		// table id has at most one context row.
		getDatabaseServiceProvider().createTable("context", new QueryParameter("id", 
				SqlDataType.INTEGER, "PRIMARY KEY"), new QueryParameter("name", SqlDataType.TEXT), new QueryParameter("info", 
						SqlDataType.TEXT));
	}
	
	/**
	 * Retrieves all entries in the table as a list of {@link LootTableContext}'s.
	 */
	@Override
	public List<LootTableContext> getAllEntries() {
		// Unlike the item DAO, rows read here are not put into the cache. On SQLException the rows
		// read so far are returned.
		List<LootTableContext> entries = new ArrayList<LootTableContext>();
		Query query = new Query.QueryBuilder()
				.addQuery("SELECT * FROM")
				.addQuery("context")
				.build();
		
		try (Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
				PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())){
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				String name = rs.getString("name");
				String info = rs.getString("info");
				int id = rs.getInt("id");
				LootTableContext ctx = new LootTableContext(id, name, info);
				entries.add(ctx);
			}
			return entries;
		} catch (SQLException e) {
			Logger.getLogger("Loot-Table-Context DAO").warning(e.getMessage());
		}
		return entries;
	}

	/**
	 * SET id and WHERE id are bound to the same value, so the row keeps its id. ctx replaces any
	 * object already cached for that id.
	 */
	@Override
	public void update(LootTableContext ctx) {
		Query query = new Query.QueryBuilder()
				.addQuery("UPDATE")
				.addQuery("context")
				.addQuery("SET " + 
						"id=?, " +  
						"name=?, " + 
						"info=?")
				.addQuery("WHERE id=?")
				.build();
		
		try (Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
				PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())){
			pstmt.setString(1, String.valueOf(ctx.getLootTable()));
			pstmt.setString(2, String.valueOf(ctx.getName()));
			pstmt.setString(3, String.valueOf(ctx.getInfo()));
			pstmt.setString(4, String.valueOf(ctx.getLootTable()));
			pstmt.executeUpdate();
		} catch (SQLException e) {
			Logger.getLogger("Loot-Table-Context DAO").warning(e.getMessage());
		}
		
		// update the cache
		getCachedEntries().put((long)ctx.getLootTable(), ctx);
	}

	@Override
	public void create(LootTableContext ctx) {
		Query query = new Query.QueryBuilder()
				.addQuery("INSERT INTO")
				.addQuery("context")
				.addQuery("(id,name,info)")
				.addQuery("VALUES(?,?,?)")
				.build();
		
		try (Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
				PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())){
			pstmt.setInt(1, ctx.getLootTable());
			pstmt.setString(2, ctx.getName());
			pstmt.setString(3, ctx.getInfo());
			// A duplicate id breaks the primary key; that is logged, and ctx is not cached.
			pstmt.execute();			
		} catch (SQLException e) {
			Logger.getLogger("Loot-Table-Context DAO").warning(e.getMessage());
			return;
		}
		
		// put it in the cache
		getCachedEntries().putIfAbsent((long)ctx.getLootTable(), ctx);
	}

	@Override
	public void delete(LootTableContext ctx) {
		Query query = new Query.QueryBuilder()
				.addQuery("DELETE FROM")
				.addQuery("context")
				.addQuery("WHERE id=" + ctx.getLootTable())
				.build();
		
		try (Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
				PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())){
			pstmt.executeUpdate();
		} catch (SQLException e) {
			Logger.getLogger("Loot-Table-Context DAO").warning(e.getMessage());
		}
		
		// remove from the cache
		getCachedEntries().remove(Long.valueOf(ctx.getLootTable()));
	}
	
	@Override
	public LootTableContext read(LootTableContext definition) {
		// getLootTable() serves as the key and is widened to long.
		return read(definition.getLootTable());
	}

	@Override
	public LootTableContext read(long id) {
		
		// look in the cache
		LootTableContext ctx = getCachedEntries().get(id);
		
		// The database is queried only on a cache miss. ctx stays null when no row matches.
		if (ctx == null) {		
			// read it from the database
			Query query = new Query.QueryBuilder()
					.addQuery("SELECT * FROM")
					.addQuery("context")
					.addQuery("WHERE id=" + id)
					.build();
		
			try (Connection conn = DatabaseAcessManager.getInstance().connect(getDatabaseServiceProvider().getUrl());
					PreparedStatement pstmt = Objects.requireNonNull(conn).prepareStatement(query.getSql())){
				ResultSet rs = pstmt.executeQuery();
				while (rs.next()) {
					ctx = new LootTableContext(rs.getInt("id"), 
							rs.getString("name"),rs.getString("info"));
				}
				getCachedEntries().putIfAbsent(id, ctx);
				return ctx;
			} catch (SQLException e) {
				Logger.getLogger("Loot-Table-Context DAO").warning(e.getMessage());
			}	
		}
		// This line is reached on a cache hit or after an SQLException; after a failure, id was
		// never cached, so null comes back.
		return getCachedEntries().get(id);
	}
}
