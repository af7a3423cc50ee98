/*
 * First item chain handler: targets items, chooses ID or NAME search from the query, enables
 * duplicates and forwards to the next service, which must be set first.
 */
package org.bramefen.app.editor.l.net.osrsb.service.impl;

import java.util.List;

import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.net.osrsb.APISearch;
import org.bramefen.app.editor.l.net.osrsb.service.ItemQueryService;

public class RequestItemService extends ItemQueryService {
    private final String query;

    public RequestItemService(final String query) {
        this.query = query;
    }

    @Override
    public List<ItemContext> execute(final APISearch.APISearchBuilder provider) {
        try {
            // Only whether the query parses matters; "42" gives an ID search, while text, null or
            // digits past the int range fall to the NAME branch.
            Integer.parseInt(query);
            provider.withSearchType(APISearch.SearchType.ID)
                    .setTarget(APISearch.SearchTarget.ITEM).includeDuplicates(true);
        } catch (final NumberFormatException e) {
            provider.withSearchType(APISearch.SearchType.NAME)
                    .setTarget(APISearch.SearchTarget.ITEM).includeDuplicates(true);
        }
        return this.getNextService().execute(provider);
    }
}
