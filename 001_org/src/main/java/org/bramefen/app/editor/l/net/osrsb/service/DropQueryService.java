/*
 * Base link for a chain of handlers that turn a search builder into a list of Drops; a handler may
 * configure the builder and then forward it through getNextService.
 */
package org.bramefen.app.editor.l.net.osrsb.service;

import java.io.IOException;
import java.util.List;

import org.bramefen.app.editor.l.model.entity.item.drop.Drop;
import org.bramefen.app.editor.l.net.osrsb.APISearch;

/**
 * Behavioral Pattern
 **/
public abstract class DropQueryService {
    private DropQueryService nextService;

    public abstract List<Drop> execute(final APISearch.APISearchBuilder searchProvider)
            throws IOException;

    public void setNextService(final DropQueryService nextService) {
        this.nextService = nextService;
    }

    public DropQueryService getNextService() {
        return nextService;
    }
}
