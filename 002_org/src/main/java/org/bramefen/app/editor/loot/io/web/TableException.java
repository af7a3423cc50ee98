/*
 * Lists drop-table section names, each holding its display text; toString upper-cases only the
 * first character and leaves the rest as written.
 */
package org.bramefen.app.editor.loot.io.web;

public enum TableException {
    HERBS("herb"),
    RARE_AND_GEM_DROP_TABLE("Rare and Gem drop table"),
    RARE_DROP_TABLE("Rare drop table"),
    OTHER("other"),
    CONSTANT("100%"),
    WEAPONS_AND_ARMOUR("Weapons and armour"),
    RUNES("Runes"),
    MATERIALS("Materials"),
    COINS("Coins"),
    TERTIARY("Tertiary"),
    CATACOMBS("Catacombs tertiary"),
    SEEDS("Seeds"),
    UNIQUES("Uniques"),
    PRE_ROLL("Pre-roll"),
    RUNES_AND_AMMUNITION("Runes and ammunition"),
    RESOURCES("Resources"),
    DEADMAN_MODE("Deadman mode");

    private final String tableName;

    TableException(final String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    @Override
    public String toString() {
        // E.g. "herb" prints as "Herb" and "100%" stays "100%"; substring(0, 1) needs a name of at
        // least one character, which every constant here has.
        return (tableName.substring(0, 1).toUpperCase() + tableName.substring(1));
    }
}
