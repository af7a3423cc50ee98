/*
 * Scrapes one item's wiki infobox into a string map while the object is being constructed, and
 * turns that map into an ItemDefinition on demand. The constructor narrows the scope to the item
 * infobox's hidden resource block, or the pet infobox if that is absent, then stores one entry per
 * ItemInfoKey under the key's wiki attribute name. getValue reads the entries back through
 * getMappedValue and converts each with the int, boolean, integer-list or multi-point double
 * converter, so all page reading happens at construction.
 */
package org.bramefen.app.editor.loot.io.web.impl.item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.util.StringConverter;

import org.jsoup.select.Elements;
import org.bribemex.api.converter.BooleanStringConverter;
import org.bribemex.api.converter.IntStringConverter;
import org.bribemex.api.converter.IntegerListConverter;
import org.bribemex.api.converter.MultiPointDoubleConverter;
import org.bribemex.api.wiki.search.Search;
import org.bribemex.api.wiki.search.SearchContext;
import org.bramefen.app.editor.loot.io.web.LootWikiScraper;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;

public class ItemDefinitionScraper extends LootWikiScraper<ItemDefinition> {

    public ItemDefinitionScraper(SearchContext context) {
        super(context);
        // Narrows the current scope to the span elements inside the item infobox's hidden
        // resources div, through two chained scope reads.
        readValueSetScope(new Search.SearchQueryBuilder().select(Search.Element.DIV)
                .withAttribute(Search.Attribute.CLASS, "infobox-switch-resources infobox-resources-Infobox_Item hidden")
                .build().getSearchQuery())
                .readValueSetScope(new Search.SearchQueryBuilder().select(Search.Element.SPAN).build().getSearchQuery());
        // An empty scope means no item infobox span was found; the scope is set to null before
        // retrying, so the pet search does not run inside the empty result.
        if (getCurrentScope().isEmpty()) {
            // Pets use a different infobox than regular items
            setCurrentScope(null);
            readValueSetScope(new Search.SearchQueryBuilder().select(Search.Element.DIV)
                    .withAttribute(Search.Attribute.CLASS, "infobox-switch-resources infobox-resources-Infobox_pet hidden")
                    .build().getSearchQuery())
                    .readValueSetScope(new Search.SearchQueryBuilder().select(Search.Element.SPAN).build().getSearchQuery());
        }
        // Image, item ids and name each need their own extraction; every other key is read as
        // plain span text.
        List<ItemInfoKey> keyExceptions = new ArrayList<>();
        keyExceptions.add(ItemInfoKey.IMAGE);
        keyExceptions.add(ItemInfoKey.ITEM_IDS);
        keyExceptions.add(ItemInfoKey.NAME);
        Arrays.stream(ItemInfoKey.values()).forEach(key -> {
            if (!keyExceptions.contains(key)) {
                // Reads the text of the span whose data-attr-param equals the key's wiki name,
                // e.g. "raw_value" for VALUE.
                String value = readValue(new Search.SearchQueryBuilder().select(Search.Element.SPAN)
                        .withAttribute("data-attr-param", key.getKey()).build().getSearchQuery()).getResults().text();
                // A value beginning with the "? (edit)" marker keeps only what follows it; a bare
                // marker becomes empty and is then stored as "-1".
                if (value.startsWith("? (edit)")) {
                    value = value.substring("? (edit)".length());
                }
                // Blank or empty text is stored as the string "-1" as a missing-value marker,
                // which getValue then hands to its converters.
                if (value.isBlank() || value.isEmpty()) {
                    getInfoMap().put(key.getKey(), "-1");
                } else {
                    getInfoMap().put(key.getKey(), value);
                }
            } else {
                if (key == ItemInfoKey.ITEM_IDS) {
                    List<Integer> idList = new ArrayList<>();
                    Elements matches = readValue(new Search.SearchQueryBuilder().select(Search.Element.SPAN)
                            .withAttribute("data-attr-param", key.getKey()).build().getSearchQuery()).getResults();
                    // If no span carries the "id" parameter, the "itemid" parameter is read
                    // instead; get(0) in that branch needs at least one such span on the page.
                    if (!matches.isEmpty()) {
                        readValue(new Search.SearchQueryBuilder().select(Search.Element.SPAN)
                                .withAttribute("data-attr-param", key.getKey()).build().getSearchQuery()).getResults().get(0).children().forEach(element -> {
                            // Only leaf children hold id text; each is parsed by
                            // IntegerListConverter, so a single child may add several ids.
                            if (element.children().size() == 0) {
                                idList.addAll(new IntegerListConverter().fromString(element.text()));
                            }
                        });
                    } else {
                        readValue(new Search.SearchQueryBuilder().select(Search.Element.SPAN)
                                .withAttribute("data-attr-param", "itemid").build().getSearchQuery()).getResults().get(0).children().forEach(element  -> {
                            if (element.children().size() == 0) {
                                idList.addAll(new IntegerListConverter().fromString(element.text()));
                            }
                        });
                    }
                    // Joins the ids as Arrays.toString without its brackets, e.g. [4151, 4152]
                    // becomes "4151, 4152", which getValue parses back into a list; an empty list
                    // becomes "".
                    getInfoMap().put(key.getKey(), Arrays.toString(idList.toArray()).substring(1, Arrays.toString(idList.toArray()).length() - 1));
                } else if (key == ItemInfoKey.NAME) {
                    // The name is the text of the first span with data-attr-index 0 inside the
                    // name span; get(0) requires such a span to exist.
                    getInfoMap().put(key.getKey(), readValue(new Search.SearchQueryBuilder().select(Search.Element.SPAN)
                            .withAttribute("data-attr-param", key.getKey()).build().getSearchQuery())
                            .readValue(new Search.SearchQueryBuilder().select(Search.Element.SPAN)
                            .withAttribute("data-attr-index", "0").build().getSearchQuery()).getResults().get(0).text());
                } else {
                    // The only excepted key left here is IMAGE, taken from the infobox image cell.
                    getInfoMap().put(key.getKey(), getImage());
                }
            }
        });
    }

    /**
     * Returns the src attribute of the image inside the table cell with class infobox-image;
     * jsoup's attr on a selection gives the first matching element's value, or an empty string if
     * none has it.
     */
    private String getImage() {
        return readValue(new Search.SearchQueryBuilder().select(Search.Element.TABLE_DATA)
                .withAttribute(Search.Attribute.CLASS, "infobox-image").build().getSearchQuery())
                .readValue(new Search.SearchQueryBuilder().select(Search.Element.IMAGE).build().getSearchQuery())
                .getResults().attr("src");
    }

    /**
     * Obtain the String value associated with the Enum type.
     * @param key the Enum key
     * @return the value of type {@link String} associated with the Enum key
     */
    @Override
    public <E extends Enum<E>> String getMappedValue(Enum<E> key) {
        // Looks up by toString, which for ItemInfoKey is the wiki name the constructor used as the
        // map key, so storing and reading stay in step.
        return getInfoMap().get(key.toString());
    }

    @Override
    public ItemDefinition getValue() {
        final StringConverter<Number> intConverter = new IntStringConverter();
        final StringConverter<Boolean> booleanStringConverter = new BooleanStringConverter();
        // The id string written as "4151, 4152" in the constructor is parsed back here to seed the
        // builder; each later field is converted from its stored string, with missing ones
        // arriving as "-1".
        return new ItemDefinition.ItemDefinitionBuilder(new IntegerListConverter().fromString(getMappedValue(ItemInfoKey.ITEM_IDS)))
                .withBuyLimit(intConverter.fromString(getMappedValue(ItemInfoKey.BUY_LIMIT)).intValue())
                .setEquipable(booleanStringConverter.fromString(getMappedValue(ItemInfoKey.EQUIPABLE))) //Booleans
                .setMembers(booleanStringConverter.fromString(getMappedValue(ItemInfoKey.MEMBERS)))
                .setNoteable(booleanStringConverter.fromString(getMappedValue(ItemInfoKey.NOTEABLE)))
                .setQuestItem(booleanStringConverter.fromString(getMappedValue(ItemInfoKey.QUEST)))
                .setStackable(booleanStringConverter.fromString(getMappedValue(ItemInfoKey.STACKABLE)))
                .setTradeable(booleanStringConverter.fromString(getMappedValue(ItemInfoKey.TRADEABLE)))
                .withDestroyType(getMappedValue(ItemInfoKey.DESTROY_TYPE)) //Strings
                .withDialyVolume(intConverter.fromString(getMappedValue(ItemInfoKey.DAILY_VOLUME)).intValue()) //Integers
                .withExamine(getMappedValue(ItemInfoKey.EXAMINE)) //Strings
                .withExchangePrice(intConverter.fromString(getMappedValue(ItemInfoKey.PRICE)).intValue()) //Integers
                .withHighAlch(intConverter.fromString(getMappedValue(ItemInfoKey.HIGH_ALCH_VALUE)).intValue())
                .withImage(getMappedValue(ItemInfoKey.IMAGE)) //Strings
                .withLowAlch(intConverter.fromString(getMappedValue(ItemInfoKey.LOW_ALCH_VALUE)).intValue())
                .withName(getMappedValue(ItemInfoKey.NAME))
                .withReleaseDate(getMappedValue(ItemInfoKey.RELEASE))
                .withValue(intConverter.fromString(getMappedValue(ItemInfoKey.VALUE)).intValue()) //Integers
                .withWeight(new MultiPointDoubleConverter().fromString(getMappedValue(ItemInfoKey.WEIGHT))) //double
                .build();
    }
}
