package org.bribemex.api.wiki;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;
import org.bribemex.api.wiki.search.SearchContext;

/**
 * Base for scrapers that read a value of type T from a wiki page through CSS selections.
 */
public abstract class WikiScraper<T> {

    private final SearchContext context;

    /**
     * Null until the first readValueSetScope call fetches the page.
     */
    private Elements currentScope;

    public WikiScraper(SearchContext context) {
        this.context = context;
    }

    public abstract T getValue();

    /**
     * Turns a search term into the address of its page.
     */
    public String formatURL(String term) {
        // The term is appended to the base page as it is, with no encoding.
        return getContext().getGameType().getBasePage().concat(term);
    }

    /**
     * Fetches the page on the first call, then narrows the current scope to the elements the
     * selector matches within it.
     */
    public WikiScraper<T> readValueSetScope(String search) {
        // The page is fetched once per scraper. Every later call selects within the narrowed
        // scope, so the scope can never widen again.
        if (getCurrentScope() == null) {
            // With a direct connection the search term is already the full address.
            if (!getContext().isDirectConnect()) {
                setCurrentScope(getPage(formatURL(getContext().getSearchTerm())));
            } else {
                setCurrentScope(getPage(getContext().getSearchTerm()));
            }
        }
        setCurrentScope(getCurrentScope().select(search));
        return this;
    }

    /**
     * Selects within the current scope and leaves the scope as it is.
     */
    public Result readValue(String search) {
        // readValueSetScope must be called first. Before that the scope is null and this throws
        // NullPointerException.
        return new Result(getCurrentScope().select(search));
    }

    /**
     * Fetches a page, following redirects such as the one Special:Lookup answers with.
     */
    public Elements getPage(String url) {
        try {
            // The fetched document becomes a one-element Elements, so it can serve as the first
            // scope.
            return new Elements(Jsoup.connect(url).followRedirects(true).get());
        } catch (IOException e) {
            // The exception is rethrown unchecked, so readValueSetScope and its callers declare no
            // IOException.
            throw new UncheckedIOException("Failed to read " + url, e);
        }
    }

    public SearchContext getContext() {
        return context;
    }

    public Elements getCurrentScope() {
        return currentScope;
    }

    public void setCurrentScope(Elements currentScope) {
        this.currentScope = currentScope;
    }

    /**
     * The elements one selection found; each readValue selects further within them.
     */
    public static class Result {

        private final Elements results;

        public Result(Elements results) {
            this.results = results;
        }

        public Result readValue(String search) {
            // Each call returns a new Result, so earlier results stay usable.
            return new Result(results.select(search));
        }

        public Elements getResults() {
            return results;
        }
    }
}
