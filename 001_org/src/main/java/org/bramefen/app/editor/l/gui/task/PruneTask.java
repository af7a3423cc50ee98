package org.bramefen.app.editor.l.gui.task;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.concurrent.Task;

import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.impl.AdjustableInteger;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.PotentialItem;
import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.model.entity.loot.LootTableContext;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;

/**
 * A class that takes a list of item contexts and loot tables
 * and will remove the items from every loot table.
 */
public class PruneTask extends Task<Boolean>{
	
	/**
	 * The loot tables to prune and the items to remove from them.
	 */
	private final List<LootTable> lootTables;
	private final List<ItemContext> itemContexts;
	
	/**
	 * Constructs the task with a list of loot tables and items.
	 * 
	 * @param lootTables the list of all loot tables
	 * @param itemContexts the list of items to remove from the tables.
	 */
	public PruneTask(List<LootTable> lootTables, List<ItemContext> itemContexts) {
		super();
		this.lootTables = lootTables;
		this.itemContexts = itemContexts;
	}

	@Override
	protected Boolean call() throws Exception {
		AdjustableNumber<Integer> progress = new AdjustableInteger(0);
		// One scratch list serves every table, so it must be emptied after each removeAll;
		// otherwise matches from one table would also be removed from later tables.
		List<PotentialItem> remove = new ArrayList<>();
		lootTables.forEach(lootTable -> {
			itemContexts.stream()
				.forEach(context -> {
					// Matches are only collected here and removed after the loops, since removing
					// from a standard list during its forEach throws
					// ConcurrentModificationException.
					lootTable.getPotentialItems().forEach(potentialItem -> {
						if (potentialItem.getItemId() == context.getId()) {
							updateMessage("Removing " + context.getId() + " from table ID " + lootTable.getTableId());
							remove.add(potentialItem);
						}
					});	
					
				});
			lootTable.getPotentialItems().removeAll(remove);
			
			// clean the remove list
			remove.clear();
			LootTableContext context = LootTableProvider.getInstance().getLootTableContext(lootTable.getTableId());
			updateMessage("Updating Loot Table: " + context.getName());	
			// Removing and re-adding the context makes the provider hold the pruned item list for
			// this table. The provider's list is shown by the page, so this runs on the JavaFX thread.
			Platform.runLater(() -> {
				LootTableProvider.getInstance().removeLootTableContext(context);
				LootTableProvider.getInstance().addLootTableContext(context, lootTable.getPotentialItems());
			});
			
			progress.increment();
			// Progress counts tables, not items: with 4 tables it reports 1/4, 2/4, 3/4, 4/4.
			updateProgress(progress.value(), lootTables.size());
		});
		return true;
	}
}
