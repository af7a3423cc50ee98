/*
 * Holds the settings for one wiki search: the game whose site is used, an integer search type, the
 * search term, a direct-connect flag and a list of exception strings. SearchContextBuilder
 * collects these, and its connect method creates the context. GameType turns the game into its
 * base page and image page addresses.
 */
package org.bribemex.api.wiki.search;

import java.util.ArrayList;
import java.util.List;

public class SearchContext {

    /**
     * The wiki's site root without a trailing slash: the system property wiki.url, read once when
     * this class is first used, by default the live wiki.
     */
    public static final String WIKI_URL = System.getProperty("wiki.url", "https://oldschool.runescape.wiki");

    public enum GameType {
        /**
         * Built from WIKI_URL, so with wiki.url unset the base page is the default root plus /w/
         * and the image page is the root plus a slash; RS3 uses fixed addresses.
         */
        OSRS(WIKI_URL + "/w/", WIKI_URL + "/"),
        RS3("https://runescape.wiki/w/", "https://runescape.wiki/");

        private final String basePage, imagePage;

        GameType(String basePage, String imagePage) {
            this.basePage = basePage;
            this.imagePage = imagePage;
        }

        public String getImagePage() {
            return imagePage;
        }

        public String getBasePage() {
            return basePage;
        }
    }

    /**
     * Page paths that end in id= so that an id can be appended.
     */
    public static final String ITEM_ID_LOOKUP = "Special:Lookup?type=item&id=", NPC_ID_LOOKUP = "Special:Lookup?type=npc&id=";

    private SearchContext(SearchContextBuilder searchContextBuilder) {
        this.gameType = searchContextBuilder.gameType;
        this.searchType = searchContextBuilder.searchType;
        this.searchTerm = searchContextBuilder.searchTerm;
        this.directConnect = searchContextBuilder.directConnect;
        // The exception list is shared, not copied, so further addException calls on the same
        // builder also change this context's list.
        this.exceptions = searchContextBuilder.exceptions;
    }

    public List<String> getExceptions() {
        return exceptions;
    }

    public boolean isDirectConnect() {
        return directConnect;
    }

    public GameType getGameType() {
        return gameType;
    }

    public int getSearchType() {
        return searchType;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    private final GameType gameType;

    private final int searchType;
    private final String searchTerm;
    private final boolean directConnect;
    private final List<String> exceptions;

    public static class SearchContextBuilder {
        private final int searchType;
        private final GameType gameType;
        /**
         * Null unless withSearchTerm is called; directConnect likewise stays false unless it is
         * set.
         */
        private String searchTerm;
        private boolean directConnect;
        private List<String> exceptions;

        public SearchContextBuilder(GameType gameType, int searchType) {
            this.gameType = gameType;
            this.searchType = searchType;
            this.exceptions = new ArrayList<>();
        }

        public SearchContextBuilder isDirectConnect(boolean directConnect) {
            this.directConnect = directConnect;
            return this;
        }

        public SearchContextBuilder withSearchTerm(String searchTerm){
            this.searchTerm = searchTerm;
            return this;
        }

        public SearchContextBuilder addException(String ex) {
            this.exceptions.add(ex);
            return this;
        }

        /**
         * Replaces the list by reference. Later addException calls add to the caller's list, throw
         * UnsupportedOperationException if that list cannot change, and throw NullPointerException
         * if it is null.
         */
        public SearchContextBuilder withExceptions(List<String> exceptions) {
            this.exceptions = exceptions;
            return this;
        }

        public SearchContext connect() {
            return new SearchContext(this);
        }
    }
}
