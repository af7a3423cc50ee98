package org.bramefen.app.editor.loot.io.fs.db.loader;

import java.util.ArrayList;
import java.util.Collection;

import org.bribemex.api.io.LazyLoader;
import org.bribemex.api.wiki.search.SearchContext;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.io.web.impl.item.ItemDefinitionScraper;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;
import org.bramefen.app.editor.loot.util.ItemUtils;

public class ItemDefinitionFactory extends LazyLoader<Integer, ItemDefinition> {

    public ItemDefinitionFactory() {
        super(null);
    }

    /**
     * Checks the item store before load, so a stored definition is returned without scraping.
     */
    @Override
    public ItemDefinition get(Integer key) {
        final ItemDefinition value = LootEditor.getInstance().getItemDefinitionAccessObject().read(key);
        if (value == null) {
            return load(key);
        } else {
            return value;
        }
    }

    @Override
    public Collection<ItemDefinition> getAll() {
        return LootEditor.getInstance().getItemDefinitionAccessObject().getAllEntries();
    }

    @Override
    protected ItemDefinition load(Integer key) {
        ItemDefinition value;
        // An id of -1 skips the store and wiki and falls through to the "Nothing" placeholder.
        if (key != -1) {
            value = LootEditor.getInstance().getItemDefinitionAccessObject().read(key);
            if (value != null) {
                return value;
            } else if (ItemUtils.isNoted(key)) {
                return load(ItemUtils.getUnnotedId(key));
            }
            try {
                value = new ItemDefinitionScraper(new SearchContext.SearchContextBuilder(
                        SearchContext.GameType.OSRS, 1)
                        .withSearchTerm("Special:Lookup?type=item&id=" + key)
                        .connect()).getValue();
                // A scraped definition is written to the store, so later calls read it back
                // instead of scraping again.
                if (value != null) {
                    LootEditor.getInstance().getItemDefinitionAccessObject().create(value);
                    return value;
                }
            } catch (Exception e) {
                // If scraping this id throws, it may be the noted form of key - 1, whose page is
                // scraped; that item stands for this id, and is stored, only when it is noteable.
                // An exception here is not caught.
                value = new ItemDefinitionScraper(new SearchContext.SearchContextBuilder(
                        SearchContext.GameType.OSRS, 1)
                        .withSearchTerm("Special:Lookup?type=item&id=" + (key - 1))
                        .connect()).getValue();
                if (value != null && value.isNoteable()) {
                    LootEditor.getInstance().getItemDefinitionAccessObject().create(value);
                    return value;
                }
            }
        }
        // Placeholder returned for -1, when the scrape succeeds but yields null, or when this id's
        // page fails and key - 1 is no noteable item; it is not stored.
        return new ItemDefinition.ItemDefinitionBuilder(new ArrayList<>()).addItemId(-1).withImage("/images/0/00/Bank_filler.png?8997a").withName("Nothing").build();
    }
}
