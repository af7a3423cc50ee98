package org.bramefen.app.editor.l.gui.task;

import java.util.Optional;

import javafx.concurrent.Task;

import org.bribemex.api.model.LootTable;
import org.bramefen.app.editor.l.model.entity.loot.LootTableContext;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;

/**
 * A value returning {@link javafx.concurrent.Task} that creates a
 * {@link LootTable} from using the {@link LootTableTask} then
 * uses the loot table to create a {@link LootTableContext}.
 */
public class LootTableContextTask extends Task<Boolean> {

	/**
	 * The internal data members used to create the {@link LootTableContext}.
	 */
	private final int id;
	private final String info;
	private final String name;
	private final Optional<String> query;
	
	/**
	 * Constructs a new {@link Task} based off the user input.
	 * 
	 * @param id the loot tables unique identity value.
	 * @param name the name of the loot table.
	 * @param info a description of the loot table.
	 * @param query query to add items from using a {@link LootTableTask}
	 */
	public LootTableContextTask(int id, String name, String info, Optional<String> query){
		this.id = id;
		this.name = name;
		this.info = info;
		this.query = query;
	}
	
	@Override
	protected Boolean call() throws Exception {
		// The context is created first but handed to the provider only after the table is built,
		// so an exception from the table task leaves nothing registered.
		LootTableContext context = new LootTableContext(id, name, info);
		// run the loot table task in this thread and take its result
		LootTableTask lootTableTask = new LootTableTask(id, query.orElse(null));
		lootTableTask.run();
		LootTable lootTable = lootTableTask.get();
		LootTableProvider.getInstance().addLootTableContext(context, lootTable.getPotentialItems());
		// This is always true; failures reach the caller as exceptions, which mark this task as
		// failed.
		return true;
	}
}
