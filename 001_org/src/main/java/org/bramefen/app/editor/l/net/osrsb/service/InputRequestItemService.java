/*
 * Runs one item lookup for a query string: a RequestItemService configures the search and forwards
 * it to a GenerateItemService, which fetches the ItemContexts, and the collected results are then
 * registered through StoreItemService.
 */
package org.bramefen.app.editor.l.net.osrsb.service;

import java.util.ArrayList;
import java.util.List;

import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.net.osrsb.APISearch;
import org.bramefen.app.editor.l.net.osrsb.service.impl.GenerateItemService;
import org.bramefen.app.editor.l.net.osrsb.service.impl.RequestItemService;
import org.bramefen.app.editor.l.net.osrsb.service.impl.StoreItemService;

public class InputRequestItemService {
    /**
     * Results accumulate across execute calls because nothing clears this list, and the whole
     * list, earlier results included, is passed to the store step each time.
     */
    private final List<ItemContext> itemDefinitionList;
    private final String query;

    public InputRequestItemService(final String query) {
        this.itemDefinitionList = new ArrayList<>();
        this.query = query;
    }

    public void execute() {
        final ItemQueryService requestItemService = new RequestItemService(query);
        final ItemQueryService generateItemService = new GenerateItemService();
        final ItemDataService storeItemService = new StoreItemService();

        // The link has to exist before the chain runs, since RequestItemService always forwards to
        // its next service.
        requestItemService.setNextService(generateItemService);
        final APISearch.APISearchBuilder searchProvider = new APISearch.APISearchBuilder(query);
        itemDefinitionList.addAll(requestItemService.execute(searchProvider));
        storeItemService.execute(itemDefinitionList.toArray(new ItemContext[0]));
    }

    public List<ItemContext> getItemDefinitionList() {
        return itemDefinitionList;
    }
}
