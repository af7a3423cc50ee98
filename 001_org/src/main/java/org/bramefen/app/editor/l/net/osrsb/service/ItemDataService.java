/*
 * Base link for a chain of handlers that process ItemContext arrays and report a boolean result;
 * forwarding to nextService is left to each subclass.
 */
package org.bramefen.app.editor.l.net.osrsb.service;

import org.bramefen.app.editor.l.model.entity.item.ItemContext;

/**
 * Behavioral Pattern
 **/
public abstract class ItemDataService {
    private ItemDataService nextService;

    public abstract boolean execute(final ItemContext... definitions);

    public void setNextService(final ItemDataService nextService) {
        this.nextService = nextService;
    }

    public ItemDataService getNextService() {
        return nextService;
    }
}
