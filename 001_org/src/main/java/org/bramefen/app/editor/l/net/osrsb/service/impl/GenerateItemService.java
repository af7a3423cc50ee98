/*
 * Terminal handler of the item query chain: builds the configured search and returns the item
 * definitions an OSRSB client fetches, without consulting a next service.
 */
package org.bramefen.app.editor.l.net.osrsb.service.impl;

import java.util.List;

import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.net.osrsb.APISearch;
import org.bramefen.app.editor.l.net.osrsb.OSRSB;
import org.bramefen.app.editor.l.net.osrsb.service.ItemQueryService;

public class GenerateItemService extends ItemQueryService {
    @Override
    public List<ItemContext> execute(final APISearch.APISearchBuilder provider) {
        return new OSRSB(provider.build()).getItemDefinition();
    }
}
