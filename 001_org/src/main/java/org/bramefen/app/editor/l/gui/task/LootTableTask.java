package org.bramefen.app.editor.l.gui.task;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.concurrent.Task;

import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.PotentialItem;

/**
 * A value returning {@link javafx.concurrent.Task} that creates a {@link LootTable}
 * for an id and an optional item query.
 */
public class LootTableTask extends Task<LootTable> {
	
	/**
	 * The loot-table identity value and an (optional) filter.
	 */
	private final Optional<String> query;
	private final int id;
	
	/**
	 * Constructor of the {@link Task} that requires the table id.
	 * 
	 * @param id the identity value of the loot-table to search for.
	 * @param query the filter the query should use.
	 */
	public LootTableTask(int id, String query){
		// A null query becomes an empty Optional, so call() never has to handle null.
		this.query = Optional.ofNullable(query);
		this.id = id;
	}
	
	@Override
	protected LootTable call() throws Exception {
		// Each call builds a new list, so every returned table owns its own item list.
		List<PotentialItem> potentialItems = new ArrayList<>();
		query.ifPresent(search -> {});
		return new LootTable(id, potentialItems);
	}
}
