/*
 * Tests WikiScraper's scope handling with a subclass that returns PAGE for any address and records
 * each address it is asked for. The first test expects two chained readValueSetScope calls to
 * fetch once and narrow the scope step by step, while readValue searches inside the scope and
 * leaves it as it was. The second expects a direct-connect term to be fetched as given, and a
 * scope reset with setCurrentScope(null) to make the next readValueSetScope fetch again.
 */
package org.bribemex.api.wiki;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.bribemex.api.wiki.search.SearchContext;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;
import org.junit.jupiter.api.Test;

class WikiScraperTest {

    /**
     * The div.box holds one name span with two indexed spans and the id span with 526; a second
     * name span sits outside the box, so a whole-page query for name spans finds two elements.
     */
    private static final String PAGE = "<div class='box'>"
            + "<span data-attr-param='name'><span data-attr-index='0'>Bones</span> "
            + "<span data-attr-index='1'>Big bones</span></span>"
            + "<span data-attr-param='id'>526</span></div>"
            + "<span data-attr-param='name'>Outside</span>";

    /** Serves the page above for any address and records the addresses asked for. */
    private static class PageScraper extends WikiScraper<String> {
        private final List<String> fetched = new ArrayList<>();

        PageScraper(SearchContext context) {
            super(context);
        }

        @Override
        public String getValue() {
            return null;
        }

        @Override
        public Elements getPage(String url) {
            fetched.add(url);
            // Jsoup.parse wraps the fragment in a full document; the Elements hold that one
            // document.
            return new Elements(Jsoup.parse(PAGE));
        }
    }

    private static PageScraper scraper(String term, boolean direct) {
        // direct decides whether the search term itself is the address that gets fetched.
        return new PageScraper(new SearchContext.SearchContextBuilder(SearchContext.GameType.OSRS, 1)
                .withSearchTerm(term).isDirectConnect(direct).connect());
    }

    @Test
    void scopeCallsFetchOnceAndNarrowWhileReadValueLeavesTheScope() {
        PageScraper scraper = scraper("Bones", false);
        scraper.readValueSetScope("div.box").readValueSetScope("span[data-attr-param=name]");

        // Without direct connect the address is the game's base page plus the term, fetched once
        // for both calls.
        assertEquals(List.of(SearchContext.GameType.OSRS.getBasePage() + "Bones"), scraper.fetched);
        // text() joins the two inner spans' texts with a space.
        assertEquals("Bones Big bones", scraper.getCurrentScope().text());
        // Inside the name span, "span" finds both indexed spans, and the index-1 query leaves only
        // the second.
        assertEquals("Big bones", scraper.readValue("span").readValue("span[data-attr-index=1]")
                .getResults().text());
        assertEquals(1, scraper.getCurrentScope().size());
        // The id span lies outside the current scope, so nothing is found and the text is empty.
        assertEquals("", scraper.readValue("span[data-attr-param=id]").getResults().text());
    }

    @Test
    void directConnectFetchesTheTermAndAResetScopeFetchesAgain() {
        PageScraper scraper = scraper("http://localhost/w/Bones", true);
        scraper.readValueSetScope("span[data-attr-param=id]");
        assertEquals("526", scraper.getCurrentScope().text());

        scraper.setCurrentScope(null);
        scraper.readValueSetScope("span[data-attr-param=name]");
        assertEquals(List.of("http://localhost/w/Bones", "http://localhost/w/Bones"), scraper.fetched);
        // After the reset the scope comes from the whole page, so both name spans match, the one
        // in the box and the one outside it.
        assertEquals(2, scraper.getCurrentScope().size());
    }
}
