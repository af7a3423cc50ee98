/*
 * Lists the drop-table row columns DropTableParser reads, each with the class fragment used to
 * find its cell; QUANTITY and PAGE have none and rely on their own selectors in readValue.
 */
package org.bramefen.app.editor.loot.io.web.impl.loot;

public enum NPCDropTableTerm {
    IMAGE("inventory-image", null),
    NAME("item-col", null),
    QUANTITY(null, "1"),
    RARITY("table-bg", "32"),
    GE_PRICE("ge-column", "207"),
    ALCH_VALUE("alch-column", "207"),
    PAGE(null, null);

    private final String className;
    private final String dataSortValue;

    NPCDropTableTerm(String className, String dataSortValue) {
        this.className = className;
        this.dataSortValue = dataSortValue;
    }

    public String getClassName() {
        return className;
    }
}
