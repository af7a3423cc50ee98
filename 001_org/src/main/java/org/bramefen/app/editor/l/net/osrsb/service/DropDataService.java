/*
 * Base link for a chain of handlers that process Drop arrays; each subclass decides whether and
 * how to pass work on to nextService.
 */
package org.bramefen.app.editor.l.net.osrsb.service;

import org.bramefen.app.editor.l.model.entity.item.drop.Drop;

/**
 * Behavioral Pattern
 **/
public abstract class DropDataService {
    private DropDataService nextService;

    public abstract boolean execute(final Drop... drops);

    public void setNextService(final DropDataService nextService) {
        this.nextService = nextService;
    }

    public DropDataService getNextService() {
        return nextService;
    }
}
