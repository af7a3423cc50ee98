/*
 * Final item data step: registers every given ItemContext with the shared ItemProvider singleton
 * and always reports true; an empty array adds nothing.
 */
package org.bramefen.app.editor.l.net.osrsb.service.impl;

import java.util.Arrays;

import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;
import org.bramefen.app.editor.l.net.osrsb.service.ItemDataService;

public class StoreItemService extends ItemDataService {
    @Override
    public boolean execute(final ItemContext... definitions) {
        Arrays.stream(definitions).forEach(c -> ItemProvider.getInstance().addItemContext(c));
        return true;
    }
}
