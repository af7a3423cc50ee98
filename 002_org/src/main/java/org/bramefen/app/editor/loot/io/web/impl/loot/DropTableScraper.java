/*
 * Turns the drop tables on a wiki page into a flat list of PotentialItem entries. The constructor
 * runs the page query at once and fills tableMap, pairing each h3 or h4 headline's text with the
 * HTML of the table after it. getValue then skips excluded headings and parses each classed table
 * row with DropTableParser. For every real item it also runs a nested ItemDefinitionScraper on
 * that item's page to resolve its numeric id.
 */
package org.bramefen.app.editor.loot.io.web.impl.loot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.bribemex.api.Range;
import org.bribemex.api.StringUtils;
import org.bribemex.api.converter.PercentValueStringConverter;
import org.bribemex.api.converter.RangeStringConverter;
import org.bribemex.api.converter.ValueStringConverter;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.PotentialItem;
import org.bribemex.api.wiki.WikiScraper;
import org.bribemex.api.wiki.search.Search;
import org.bribemex.api.wiki.search.SearchContext;
import org.bramefen.app.editor.loot.io.fs.LocalFileSystem;
import org.bramefen.app.editor.loot.io.web.impl.item.ItemDefinitionScraper;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;
import org.bramefen.app.editor.loot.model.loot.LootableItemDefinition;

public class DropTableScraper extends WikiScraper<List<PotentialItem>> {

    /**
     * Holds each table's outer HTML keyed by heading text; as a HashMap it is visited in no set
     * order, and two headings with the same text keep only the table stored last.
     */
    private final Map<String, String> tableMap = new HashMap<>();

    public DropTableScraper(SearchContext context) {
        super(context);
        readValueSetScope(new Search.SearchQueryBuilder()
                .select("h3 > span[class=mw-headline], h4 > span[class=mw-headline]")
                .build()
                .getSearchQuery());
        getCurrentScope().forEach(element -> {
            // When one paragraph sits between a heading and its table, that paragraph is stepped
            // over; only one is skipped, so the table must be the heading's next or second-next
            // sibling.
            if (element.parent().nextElementSibling().is("p")) {
                tableMap.put(element.text(),
                        element.parent().nextElementSibling().nextElementSibling().toString());
            } else {
                tableMap.put(element.text(), element.parent().nextElementSibling().toString());
            }

        });
    }

    @Override
    public String formatURL(String term) {
        if (!getContext().isDirectConnect()) {
            // Off direct connect, the term is passed through UCFirstAll, its spaces are turned
            // into underscores and it is trimmed to give a page name; if that name is a search
            // exception, the mapped value is appended to the base page in its place.
            if (LocalFileSystem.getInstance().getSearchExceptions()
                    .containsKey(StringUtils.UCFirstAll(term).replaceAll(" ", "_").trim())) {
                return getContext().getGameType().getBasePage().concat(
                        LocalFileSystem.getInstance().getSearchExceptions()
                                .getProperty(StringUtils.UCFirstAll(term).replaceAll(" ", "_").trim()));
            }
            return getContext().getGameType().getBasePage()
                    .concat(StringUtils.UCFirstAll(term).replaceAll(" ", "_").trim());
        } else {
            return getContext().getSearchTerm();
        }
    }

    @Override
    public List<PotentialItem> getValue() {
        List<PotentialItem> potentialItems = new ArrayList<>();
        DropTableParser parser = new DropTableParser();
        tableMap.keySet().forEach(key -> {
            // A table is skipped when its heading, with spaces turned into underscores, is a
            // file-system table exception, or when the raw heading text is one of the context's
            // exceptions.
            if (!LocalFileSystem.getInstance().getTableExceptions().containsKey(key.replaceAll(" ", "_"))
                    && !getContext().getExceptions().contains(key)) {
                // Each table is re-parsed from its stored HTML, and only rows carrying a class
                // attribute are read as drops.
                Jsoup.parse(tableMap.get(key)).select("tr[class]").forEach(drop -> {
                    LootableItemDefinition lootableItemDefinition = parser.getValue(drop);
                    if (!lootableItemDefinition.getName().equalsIgnoreCase("Nothing")) {
                        // The nested scraper is built in direct-connect mode, so its formatURL
                        // returns the item's page link unchanged; each drop row thus costs one
                        // more scraper run.
                        ItemDefinition itemDefinition = new ItemDefinitionScraper(new SearchContext.SearchContextBuilder(getContext().getGameType(), 1)
                                .withSearchTerm(lootableItemDefinition.getImagePage())
                                .isDirectConnect(true)
                                .connect())
                                .getValue();
                        // A bracketed quantity marks a noted drop, whose id follows the unnoted one
                        potentialItems.add(
                                new PotentialItem(parser.readValue(drop, NPCDropTableTerm.QUANTITY).contains("(") ?
                                        itemDefinition.getItemId().get(0) + 1 : itemDefinition.getItemId().get(0),
                                        lootableItemDefinition.getQuantity(),
                                        lootableItemDefinition.getRarity()));
                    } else {
                        // A Nothing row, matched without regard to case, keeps its rarity but gets
                        // item id -1 and a zero quantity range, and is not looked up.
                        potentialItems.add(new PotentialItem(-1, new Range(0.0, 0.0), lootableItemDefinition.getRarity()));
                    }
                });
            }
        });
        return potentialItems;
    }

    public static class DropTableParser {
        public LootTable getLootTable(List<PotentialItem> potentialItems) {
            return new LootTable(-1, potentialItems);
        }

        /**
         * Each term has its own cell selector; the fixed cases take the first match, so a row
         * missing that cell throws IndexOutOfBoundsException.
         */
        public String readValue(Element item, NPCDropTableTerm argument) {
            switch (argument) {
                case RARITY: {
                    Element rarityElement = item.select("td[class*=table-bg-] > span").get(0);
                    // A rarity span with no data-drop-percent attribute is read as the word
                    // Always, which the percent converter receives as is.
                    return rarityElement.hasAttr("data-drop-percent") ? rarityElement.attr("data-drop-percent") : "Always";
                }
                case QUANTITY: {
                    return item.select("td:not([class])").get(0).text();
                }
                case IMAGE: {
                    return SearchContext.WIKI_URL + item.select("td[class=inventory-image] > a > img").get(0).attr("src");
                }
                case PAGE: {
                    return SearchContext.WIKI_URL + item.select("td[class=item-col] > a").get(0).attr("href");
                }
                default: {
                    // Reached by NAME, GE_PRICE and ALCH_VALUE, each with a class name; the text
                    // of every cell whose class contains that name is joined, and a missing cell
                    // yields an empty string rather than an exception.
                    return item.select("td[class*=" + argument.getClassName() + "]").text();
                }
            }
        }

        public LootableItemDefinition getValue(Element item) {
            return new LootableItemDefinition(readValue(item, NPCDropTableTerm.IMAGE),
                    readValue(item, NPCDropTableTerm.NAME),
                    new RangeStringConverter().fromString(readValue(item, NPCDropTableTerm.QUANTITY)),
                    new PercentValueStringConverter().fromString(readValue(item, NPCDropTableTerm.RARITY)),
                    new ValueStringConverter().fromString(readValue(item, NPCDropTableTerm.GE_PRICE)),
                    new ValueStringConverter().fromString(readValue(item, NPCDropTableTerm.ALCH_VALUE)),
                    readValue(item, NPCDropTableTerm.PAGE));
        }
    }
}
