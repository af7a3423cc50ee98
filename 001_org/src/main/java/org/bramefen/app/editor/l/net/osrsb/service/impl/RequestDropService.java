/*
 * First drop chain handler: picks the search type from the shape of the query, enables duplicates,
 * then forwards to the next service, which must be set beforehand.
 */
package org.bramefen.app.editor.l.net.osrsb.service.impl;

import java.io.IOException;
import java.util.List;

import org.bramefen.app.editor.l.model.entity.item.drop.Drop;
import org.bramefen.app.editor.l.net.osrsb.APISearch;
import org.bramefen.app.editor.l.net.osrsb.service.DropQueryService;

public class RequestDropService extends DropQueryService {
    private final String query;

    public RequestDropService(final String query) {
        this.query = query;
    }

    @Override
    public List<Drop> execute(final APISearch.APISearchBuilder provider) throws IOException {
        try {
            // The parse only classifies and its value is dropped: "12" or "-5" searches by ID,
            // while "bones", null or digits beyond int range throw NumberFormatException and
            // search by NAME.
            Integer.parseInt(query);
            provider.withSearchType(APISearch.SearchType.ID)
                    .includeDuplicates(true);
        } catch (final NumberFormatException e) {
            provider.withSearchType(APISearch.SearchType.NAME)
                    .includeDuplicates(true);
        }
        return this.getNextService().execute(provider);
    }
}
