/*
 * Fetches a drop table as a JavaFX Task. It scrapes the search context into PotentialItem rows,
 * then looks up each row's item id through the item definition loader to show that item's name as
 * progress, and returns the scraped list unchanged.
 */
package org.bramefen.app.editor.loot.gui.task;

import java.util.List;

import javafx.concurrent.Task;

import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.impl.AdjustableInteger;
import org.bribemex.api.model.PotentialItem;
import org.bribemex.api.wiki.search.SearchContext;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.io.web.impl.loot.DropTableScraper;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;

public class FetchLootTableTask extends Task<List<PotentialItem>> {

    private final SearchContext context;

    public FetchLootTableTask(SearchContext context) {
        this.context = context;
        updateMessage("Connecting to: " + context.getSearchTerm());
    }

    @Override
    protected List<PotentialItem> call() throws Exception {
        updateMessage("Collecting Data...");
        List<PotentialItem> dropTableList = new DropTableScraper(context).getValue();
        updateMessage("Creating Missing Definitions...");
        AdjustableNumber<Integer> count = new AdjustableInteger(0);
        dropTableList.forEach(potentialItem -> {
            System.out.println("ID: " + potentialItem.getItemId());
            // Each row's item id must resolve through the loader, since the name of the result is
            // read without a null check.
            ItemDefinition itemDefinition = LootEditor.getInstance().getItemDefinitionLoader()
                    .get(potentialItem.getItemId());
            System.out.println("NAME: " + itemDefinition.getName());
            updateMessage("Fetching Data: " + itemDefinition.getName());
            // Progress is set before the count rises, so 4 rows report 0 through 3 out of 4.
            updateProgress(count.value(), dropTableList.size());
            count.increment();
        });
        return dropTableList;
    }
}
