/*
 * Terminal handler of the drop query chain: builds the configured search and returns the drops an
 * OSRSB client fetches for it, ignoring any next service.
 */
package org.bramefen.app.editor.l.net.osrsb.service.impl;

import java.io.IOException;
import java.util.List;

import org.bramefen.app.editor.l.model.entity.item.drop.Drop;
import org.bramefen.app.editor.l.net.osrsb.APISearch;
import org.bramefen.app.editor.l.net.osrsb.OSRSB;
import org.bramefen.app.editor.l.net.osrsb.service.DropQueryService;

public class GenerateDropService extends DropQueryService {
    @Override
    public List<Drop> execute(final APISearch.APISearchBuilder provider) throws IOException {
        return new OSRSB(provider.build()).getDrops();
    }
}
