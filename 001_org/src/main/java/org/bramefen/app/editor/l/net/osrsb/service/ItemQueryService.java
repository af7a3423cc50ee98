/*
 * Base link for a chain that turns a search builder into ItemContexts; a handler can adjust the
 * builder and hand it on through getNextService instead of answering itself.
 */
package org.bramefen.app.editor.l.net.osrsb.service;

import java.util.List;

import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.net.osrsb.APISearch;

/**
 * Behavioral Pattern
 **/

public abstract class ItemQueryService {
    private ItemQueryService nextService;

    public abstract List<ItemContext> execute(final APISearch.APISearchBuilder searchProvider);

    public void setNextService(final ItemQueryService nextService) {
        this.nextService = nextService;
    }

    public ItemQueryService getNextService() {
        return nextService;
    }
}
