/*
 * Fetches one item definition as a JavaFX Task by running an ItemDefinitionScraper over the given
 * search context. It sets a status message before and during the scrape and prints the search term
 * to standard output.
 */
package org.bramefen.app.editor.loot.gui.task;

import javafx.concurrent.Task;

import org.bribemex.api.wiki.search.SearchContext;
import org.bramefen.app.editor.loot.io.web.impl.item.ItemDefinitionScraper;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;

public class FetchItemTask extends Task<ItemDefinition> {

    private final SearchContext context;

    public FetchItemTask(SearchContext context) {
        this.context = context;
        updateMessage("Connecting to: " + context.getSearchTerm());
    }

    @Override
    protected ItemDefinition call() throws Exception {
        System.out.println("TERM: " + context.getSearchTerm());
        updateMessage("Collecting Data...");
        return new ItemDefinitionScraper(context).getValue();
    }
}
