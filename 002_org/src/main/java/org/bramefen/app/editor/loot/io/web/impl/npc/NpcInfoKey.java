/*
 * Names each NPC attribute read from the monster infobox, paired with the data-attr-param value of
 * the span that holds it. Because toString returns that value, a constant can be passed straight
 * to getMappedValue and match the map key the scraper stored.
 */
package org.bramefen.app.editor.loot.io.web.impl.npc;

public enum NpcInfoKey {
    MAGIC_STRENGTH_BONUS("mbns_smw"),
    STRENGTH_BONUS("strbns_smw"),
    RANGE_ATTACK_BONUS("arange_smw"),
    RANGE_STRENGTH_BONUS("rngbns_smw"),
    MAGIC_ATTACK_BONUS("amagic_smw"),
    ATTACK_BONUS("attbns_smw"),
    STAB_DEFENSE("dstab_smw"),
    CRUSH_DEFENSE("dcrush_smw"),
    MAGIC_DEFENSE("dmagic_smw"),
    RANGE_DEFENSE("drange_smw"),
    SLASH_DEFENSE("dslash_smw"),
    VENOM_IMMUNE("immunevenom_smw"),
    POISON_IMMUNE("immunepoison_smw"),
    HITPOINTS("hitpoints_smw"),
    STRENGTH_LEVEL("str_smw"),
    DEFENSE_LEVEL("def_smw"),
    ATTACK_LEVEL("att_smw"),
    MAGIC_LEVEL("mage_smw"),
    RANGE_LEVEL("range_smw"),
    RELEASE_DATE("release"),
    MEMBERS("members"),
    NPC_IDS("id"),
    /**
     * IMAGE is not read from a span; its key only names the map entry that holds the infobox
     * picture's src.
     */
    IMAGE("image"),
    SIZE("size_smw"),
    EXAMINE("examine"),
    NAME("name"),
    COMBAT_LEVEL("combat"),
    ATTACK_STYLE("attack style_smw"),
    XP_BONUS("xpbonus_smw"),
    AGGRESSIVE("aggressive"),
    POISONOUS("poisonous"),
    MAX_HIT("max_hit_smw"),
    ATTACK_SPEED("attack speed_smw"),
    ATTRIBUTES("attributes_smw"),
    ASSIGNED_BY("assignedby"),
    SLAYER_CATEGORY("cat"),
    SLAYER_XP("slayerxp"),
    SLAYER_LEVEL("slaylvl_smw");

    private final String key;

    NpcInfoKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return getKey();
    }
}
