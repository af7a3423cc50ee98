package org.bramefen.app.editor.loot.io.web.impl.item;

/**
 * Names each infobox field the item scraper reads, pairing it with the wiki's data-attr-param
 * name.
 */
public enum ItemInfoKey {
    NAME("name"),
    IMAGE("image"),
    RELEASE("release"),
    MEMBERS("members"),
    QUEST("quest"),
    ITEM_IDS("id"),
    TRADEABLE("tradeable"),
    BANKABLE("bankable"),
    STACK_IN_BANK("stacksinbank"),
    EQUIPABLE("equipable"),
    STACKABLE("stackable"),
    NOTEABLE("noteable"),
    EDIBLE("edible"),
    DESTROY_TYPE("destroy"),
    EXAMINE("examine"),
    VALUE("raw_value"),
    ALCHABLE("alchable"),
    LOW_ALCH_VALUE("low"),
    HIGH_ALCH_VALUE("high_smw"),
    WEIGHT("raw_weight"),
    PRICE("gemwprice"),
    BUY_LIMIT("buylimit_smw"),
    DAILY_VOLUME("volume");

    private final String key;

    ItemInfoKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        // Returning the wiki name rather than the constant name lets getMappedValue find entries
        // the scraper stored under getKey().
        return key;
    }
}
