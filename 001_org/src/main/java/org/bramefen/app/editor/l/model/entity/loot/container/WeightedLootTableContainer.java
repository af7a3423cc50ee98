/*
 * A loot table container built from a map of table id to weight; its constructor fills the
 * weighted collection with the matching tables.
 */
package org.bramefen.app.editor.l.model.entity.loot.container;

import java.util.Map;

import org.bribemex.api.WeightedCollection;
import org.bribemex.api.model.LootTableContainer;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;

/**
 * Loot table container that also keeps the weight of each loot table by its id.
 */
public class WeightedLootTableContainer extends LootTableContainer {

    private final Map<Integer, Double> weightMap;

    public WeightedLootTableContainer(int id, Map<Integer, Double> weightMap) {
        super(id, new WeightedCollection<>());
        this.weightMap = weightMap;
        // Each table is fetched through LootTableProvider.getLootTable, which may read it from the
        // database. For example, the map {4: 2.0} adds table 4 with weight 2.0.
        weightMap.keySet().forEach(tableId -> getLootTables().add(weightMap.get(tableId), LootTableProvider.getInstance().getLootTable(tableId)));
    }

    public Map<Integer, Double> getWeightMap() {
        return weightMap;
    }
}
