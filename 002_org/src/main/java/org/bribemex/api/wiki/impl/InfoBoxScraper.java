/*
 * Base for wiki scrapers that narrow a fetched page step by step with selectors. It also keeps a
 * string-to-string map, returned by getInfoMap, for callers to fill with values.
 */
package org.bribemex.api.wiki.impl;

import java.util.HashMap;
import java.util.Map;

import org.bribemex.api.wiki.WikiScraper;
import org.bribemex.api.wiki.search.SearchContext;

public abstract class InfoBoxScraper<T> extends WikiScraper<T> {

    public InfoBoxScraper(SearchContext searchContext) {
        super(searchContext);
    }

    /**
     * Fetches the page only when no scope is set yet, from a formatted URL or, with direct
     * connect, from the term as given. Each call then narrows the current scope further with the
     * selector.
     */
    @Override
    public WikiScraper<T> readValueSetScope(String search) {
        if (getCurrentScope() == null) {
            if (!getContext().isDirectConnect()) {
                setCurrentScope(getPage(formatURL(getContext().getSearchTerm())));
            } else {
                setCurrentScope(getPage(getContext().getSearchTerm()));
            }
        }
        setCurrentScope(getCurrentScope().select(search));
        return this;
    }

    public abstract <E extends Enum<E>> String getMappedValue(Enum<E> value);

    public Map<String, String> getInfoMap() {
        return infoMap;
    }

    private final Map<String, String> infoMap = new HashMap<>();
}
