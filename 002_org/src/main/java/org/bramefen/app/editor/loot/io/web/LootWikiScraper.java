/*
 * Builds the page URL for wiki infobox scrapers. A direct-connect context returns its search term
 * unchanged. Otherwise the term is normalised into a page title, and a title mapped in the local
 * search-exception table replaces it.
 */
package org.bramefen.app.editor.loot.io.web;

import org.bribemex.api.StringUtils;
import org.bribemex.api.wiki.impl.InfoBoxScraper;
import org.bribemex.api.wiki.search.SearchContext;
import org.bramefen.app.editor.loot.io.fs.LocalFileSystem;

public abstract class LootWikiScraper<T> extends InfoBoxScraper<T> {

    public LootWikiScraper(SearchContext context) {
        super(context);
    }

    @Override
    public String formatURL(final String searchValue) {
        if (!getContext().isDirectConnect()) {
            // The key is the term passed through UCFirstAll, with spaces swapped for underscores
            // and then trimmed; the same form is used for the exception lookup and the fallback
            // URL.
            if (LocalFileSystem.getInstance().getSearchExceptions().containsKey(StringUtils.UCFirstAll(searchValue).replaceAll(" ", "_").trim())) {
                return getContext().getGameType().getBasePage() + LocalFileSystem.getInstance().getSearchExceptions().getProperty(StringUtils.UCFirstAll(searchValue).replaceAll(" ", "_").trim());
            } else {
                return (getContext().getGameType().getBasePage() + StringUtils.UCFirstAll(searchValue).replaceAll(" ", "_").trim());
            }
        } else {
            return getContext().getSearchTerm();
        }
    }
}
