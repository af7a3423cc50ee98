/*
 * Builds selector strings for picking elements out of wiki pages. The builder appends fragments in
 * call order, from the Element and Attribute enums or from raw text, and build copies the text
 * into a Search that cannot change. The class constants hold space-separated class lists of info
 * box parts.
 */
package org.bribemex.api.wiki.search;

public class Search {

    public static final String FULL_IMAGE_BOX = "infobox-image infobox-full-width-content",
            HIDDEN_NPC_DATA_CLASS = "infobox-switch-resources infobox-resources-Infobox_Monster hidden",
            HIDDEN_ITEM_DATA_CLASS = "infobox-switch-resources infobox-resources-Infobox_Item hidden",
            HIDDEN_ITEM_BONUSES_CLASS = "infobox-switch-resources infobox-resources-Infobox_Bonuses hidden";

    public enum Attribute {
        CLASS("class"),
        DATA_RESOURCE_CLASS("data-resource-class"),
        SOURCE("src"),
        DATA_ATTRIBUTE("data-attr-param"),
        TITLE("title"),
        HREF("href");

        private final String selectorString;

        Attribute(String selectorString) {
            this.selectorString = selectorString;
        }

        public String getSelectorString() {
            return selectorString;
        }
    }

    public enum Element {
        ALL("*"),
        DIV("div"),
        TABLE("table"),
        TABLE_BODY("tbody"),
        TABLE_ROW("tr"),
        TABLE_HEADER("th"),
        TABLE_DATA("td"),
        ANCHOR("a"),
        IMAGE("img"),
        SPAN("span");

        private final String selectorString;

        Element(String selectorString) {
            this.selectorString = selectorString;
        }

        public String getSelectorString() {
            return selectorString;
        }
    }

    /**
     * Copies the text as it stands, so appends made after build leave this Search unchanged and
     * the builder can go on to build further queries.
     */
    private Search(SearchQueryBuilder searchQueryBuilder) {
        this.searchQuery = searchQueryBuilder.query.toString();
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    private final String searchQuery;

    public static class SearchQueryBuilder {

        private final StringBuilder query = new StringBuilder();

        /**
         * Fragments are joined with nothing between them, so select(Element.DIV) then
         * select(Element.SPAN) gives divspan; callers add any space or combinator themselves.
         */
        public SearchQueryBuilder select(String selector) {
            this.query.append(selector);
            return this;
        }

        public SearchQueryBuilder select(Element selector) {
            this.query.append(selector.getSelectorString());
            return this;
        }

        /**
         * Appends an attribute test with the value unquoted: Attribute.TITLE with Bones gives
         * [title=Bones], so after select(Element.DIV) the query reads div[title=Bones].
         */
        public SearchQueryBuilder withAttribute(Attribute selector, String attribute) {
            this.query.append("[")
                    .append(selector.getSelectorString())
                    .append("=")
                    .append(attribute)
                    .append("]");
            return this;
        }

        public SearchQueryBuilder withAttribute(String selector, String attribute) {
            this.query.append("[")
                    .append(selector)
                    .append("=")
                    .append(attribute)
                    .append("]");
            return this;
        }

        /**
         * Unlike the other overloads, appends the text exactly as given, with no brackets or
         * equals sign.
         */
        public SearchQueryBuilder withAttribute(String selector) {
            this.query.append(selector);
            return this;
        }


        public Search build() {
            return new Search(this);
        }

    }
}
