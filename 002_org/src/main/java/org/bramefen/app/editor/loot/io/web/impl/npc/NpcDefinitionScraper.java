/*
 * Reads an NPC's infobox from a wiki page into an NpcDefinition. The constructor does all the
 * scraping: it narrows the scope to the spans of the hidden monster infobox and stores one string
 * per NpcInfoKey in the inherited info map. The image is the exception, taken from the infobox
 * picture instead. getValue only reads that map back through getMappedValue and converts each
 * string to the type the builder needs, so it relies on the constructor having filled every key.
 */
package org.bramefen.app.editor.loot.io.web.impl.npc;

import java.util.Arrays;

import javafx.util.StringConverter;
import javafx.util.converter.DoubleStringConverter;

import org.bribemex.api.converter.BooleanStringConverter;
import org.bribemex.api.converter.IntStringConverter;
import org.bribemex.api.converter.IntegerListConverter;
import org.bribemex.api.wiki.search.Search;
import org.bribemex.api.wiki.search.SearchContext;
import org.bramefen.app.editor.loot.io.web.LootWikiScraper;
import org.bramefen.app.editor.loot.model.NpcDefinition;

public class NpcDefinitionScraper extends LootWikiScraper<NpcDefinition> {

    public NpcDefinitionScraper(SearchContext context) {
        super(context);
        // The second query is chained onto the result of the first, so spans are taken from the
        // div with the listed monster-infobox classes.
        readValueSetScope(new Search.SearchQueryBuilder()
                .select(Search.Element.DIV)
                .withAttribute(Search.Attribute.CLASS, "infobox-switch-resources infobox-resources-Infobox_Monster hidden")
                .build()
                .getSearchQuery())
                .readValueSetScope(new Search.SearchQueryBuilder()
                        .select(Search.Element.SPAN)
                        .build()
                        .getSearchQuery());
        // Every key, used by getValue or not, gets an entry, which keeps getMappedValue from
        // returning null for a listed key.
        Arrays.stream(NpcInfoKey.values()).forEach(npcInfoKey -> {
            if (npcInfoKey != NpcInfoKey.IMAGE) {
                // Looks up the span whose data-attr-param equals the key's string, e.g.
                // hitpoints_smw for HITPOINTS, and takes its text.
                String value = readValue(new Search.SearchQueryBuilder()
                        .select(Search.Element.SPAN)
                        .withAttribute("data-attr-param", npcInfoKey.getKey())
                        .build()
                        .getSearchQuery()).getResults().text();
                // A value that starts with the literal prefix ? (edit) loses it, so ? (edit)5
                // becomes 5; the prefix is only removed at the very start.
                if (value.startsWith("? (edit)")) {
                    value = value.substring("? (edit)".length(), value.length());
                }
                // Blank and empty text is stored as the string -1, so each key still has a
                // non-empty entry in the map.
                if (value != null && !value.isBlank() && !value.isEmpty()) {
                    getInfoMap().put(npcInfoKey.getKey(), value);
                } else {
                    getInfoMap().put(npcInfoKey.getKey(), "-1");
                }
            } else {
                getInfoMap().put(npcInfoKey.getKey(), getImage());
            }
        });
    }

    @Override
    public <E extends Enum<E>> String getMappedValue(Enum<E> key) {
        return getInfoMap().get(key.toString());
    }

    private String getImage() {
        // Finds the table cell with class infobox-image, then the image inside it, and returns its
        // src attribute as written, with no base URL added.
        return readValue(new Search.SearchQueryBuilder()
                .select(Search.Element.TABLE_DATA)
                .withAttribute(Search.Attribute.CLASS, "infobox-image")
                .build()
                .getSearchQuery())
                .readValue(new Search.SearchQueryBuilder()
                        .select(Search.Element.IMAGE)
                        .build()
                        .getSearchQuery())
                .getResults().attr("src");
    }

    @Override
    public NpcDefinition getValue() {
        // One converter of each kind is shared by all the fields of that type in this call.
        StringConverter<Number> intConverter = new IntStringConverter();
        StringConverter<Boolean> booleanStringConverter = new BooleanStringConverter();
        // NPC_IDS goes through IntegerListConverter into the builder's constructor, while name,
        // image, release date, size, examine, attributes, attack style, category and assigner are
        // passed on as raw strings; slayer XP uses JavaFX's DoubleStringConverter, which turns the
        // -1 placeholder into -1.0.
        return new NpcDefinition.NpcDefinitionBuilder(new IntegerListConverter().fromString(getMappedValue(NpcInfoKey.NPC_IDS)))
                .withName(getMappedValue(NpcInfoKey.NAME))
                .withImage(getMappedValue(NpcInfoKey.IMAGE))
                .withReleaseDate(getMappedValue(NpcInfoKey.RELEASE_DATE))
                .setMembers(booleanStringConverter.fromString(getMappedValue(NpcInfoKey.MEMBERS)))
                .withCombatLevel(intConverter.fromString(getMappedValue(NpcInfoKey.COMBAT_LEVEL)).intValue())
                .withSize(getMappedValue(NpcInfoKey.SIZE))
                .withExamine(getMappedValue(NpcInfoKey.EXAMINE))
                .withAttribute(getMappedValue(NpcInfoKey.ATTRIBUTES))
                .withMaxHit(intConverter.fromString(getMappedValue(NpcInfoKey.MAX_HIT)).intValue())
                .setAggressive(booleanStringConverter.fromString(getMappedValue(NpcInfoKey.AGGRESSIVE)))
                .setPoisonous(booleanStringConverter.fromString(getMappedValue(NpcInfoKey.POISONOUS)))
                .withAttackStyle(getMappedValue(NpcInfoKey.ATTACK_STYLE))
                .withAttackSpeed(intConverter.fromString(getMappedValue(NpcInfoKey.ATTACK_SPEED)).intValue())
                .withSlayerLevel(intConverter.fromString(getMappedValue(NpcInfoKey.SLAYER_LEVEL)).intValue())
                .withSlayerXp(new DoubleStringConverter().fromString(getMappedValue(NpcInfoKey.SLAYER_XP)))
                .withCategory(getMappedValue(NpcInfoKey.SLAYER_CATEGORY))
                .assignedBy(getMappedValue(NpcInfoKey.ASSIGNED_BY))
                .withHitpoints(intConverter.fromString(getMappedValue(NpcInfoKey.HITPOINTS)).intValue())
                .withAttackLevel(intConverter.fromString(getMappedValue(NpcInfoKey.ATTACK_LEVEL)).intValue())
                .withStrengthLevel(intConverter.fromString(getMappedValue(NpcInfoKey.STRENGTH_LEVEL)).intValue())
                .withDefenseLevel(intConverter.fromString(getMappedValue(NpcInfoKey.DEFENSE_LEVEL)).intValue())
                .withMageLevel(intConverter.fromString(getMappedValue(NpcInfoKey.MAGIC_LEVEL)).intValue())
                .withRangeLevel(intConverter.fromString(getMappedValue(NpcInfoKey.RANGE_LEVEL)).intValue())
                .withAttackBonus(intConverter.fromString(getMappedValue(NpcInfoKey.ATTACK_BONUS)).intValue())
                .withStrengthBonus(intConverter.fromString(getMappedValue(NpcInfoKey.STRENGTH_BONUS)).intValue())
                .withMagicAttackBonus(intConverter.fromString(getMappedValue(NpcInfoKey.MAGIC_ATTACK_BONUS)).intValue())
                .withMagicStrengthBonus(intConverter.fromString(getMappedValue(NpcInfoKey.MAGIC_STRENGTH_BONUS)).intValue())
                .withRangeAttackBonus(intConverter.fromString(getMappedValue(NpcInfoKey.RANGE_ATTACK_BONUS)).intValue())
                .withRangeStrengthBonus(intConverter.fromString(getMappedValue(NpcInfoKey.RANGE_STRENGTH_BONUS)).intValue())
                .withStabDefense(intConverter.fromString(getMappedValue(NpcInfoKey.STAB_DEFENSE)).intValue())
                .withSlashDefense(intConverter.fromString(getMappedValue(NpcInfoKey.SLASH_DEFENSE)).intValue())
                .withCrushDefense(intConverter.fromString(getMappedValue(NpcInfoKey.CRUSH_DEFENSE)).intValue())
                .withMagicDefense(intConverter.fromString(getMappedValue(NpcInfoKey.MAGIC_DEFENSE)).intValue())
                .withRangeDefense(intConverter.fromString(getMappedValue(NpcInfoKey.RANGE_DEFENSE)).intValue())
                .setPoisonImmune(booleanStringConverter.fromString(getMappedValue(NpcInfoKey.POISON_IMMUNE)))
                .setVenomImmune(booleanStringConverter.fromString(getMappedValue(NpcInfoKey.VENOM_IMMUNE)))
                .build();
    }
}
