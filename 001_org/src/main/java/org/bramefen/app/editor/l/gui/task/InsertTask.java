/*
 * Background task that removes the given items from each given loot table's potential items and
 * then puts the table back into LootTableProvider holding only the items that are left. Progress
 * advances once per table.
 */
package org.bramefen.app.editor.l.gui.task;

import java.util.ArrayList;
import java.util.List;

import javafx.concurrent.Task;

import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.impl.AdjustableInteger;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.PotentialItem;
import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.model.entity.loot.LootTableContext;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;

public class InsertTask extends Task<Boolean> {

    private final List<LootTable> lootTables;
    private final List<ItemContext> itemContexts;

    public InsertTask(List<LootTable> lootTables, List<ItemContext> itemContexts) {
        this.lootTables = lootTables;
        this.itemContexts = itemContexts;
    }

    @Override
    protected Boolean call() throws Exception {
        AdjustableNumber<Integer> progress = new AdjustableInteger(0);
        // Matches are gathered first and removed after the scan, so the item list is not changed
        // while forEach walks it; the list is reused and cleared for each table.
        List<PotentialItem> remove = new ArrayList<>();
        lootTables.forEach(lootTable -> {
            itemContexts.stream().forEach(itemContext-> {
                lootTable.getPotentialItems().forEach(potentialItem->{
                    if((potentialItem.getItemId() == itemContext.getId())) {
                        updateMessage("Adding " + itemContext.getId() + " to table ID " + lootTable.getTableId());
                        remove.add(potentialItem);
                    }
                });
            });
            lootTable.getPotentialItems().removeAll(remove);
            remove.clear();

            LootTableContext context = LootTableProvider.getInstance().getLootTableContext(lootTable.getTableId());
            updateMessage("Updating Loot Table: " + context.getName());
            // The context is removed and then added again with the filtered list, so the provider
            // holds the table again with only the remaining items.
            LootTableProvider.getInstance().removeLootTableContext(context);
            LootTableProvider.getInstance().addLootTableContext(context, lootTable.getPotentialItems());

            progress.increment();
            updateProgress(progress.value(), lootTables.size());
        });
        return true;
    }
}
