/*
 * Builds a LootTableContainer whose tables sit in a WeightedCollection filled from a map of table
 * id to weight.
 */
package org.bramefen.app.editor.loot.model.loot;

import java.util.Map;

import org.bribemex.api.WeightedCollection;
import org.bribemex.api.model.LootTableContainer;
import org.bramefen.app.editor.loot.LootEditor;

public class WeightedLootTableContainer extends LootTableContainer {

    private final Map<Integer, Double> weightMap;

    public WeightedLootTableContainer(int id, Map<Integer, Double> weightMap) {
        super(id, new WeightedCollection<>());
        this.weightMap = weightMap;
        // Each key's loot table is fetched from the LootEditor singleton's loader and added with
        // that key's weight; this happens only here, so later edits to the map change getWeightMap
        // but not the collection.
        weightMap.keySet().forEach(integer -> {
            this.getLootTables().add(weightMap.get(integer), LootEditor.getInstance().getLootTableLoader().get(integer));
        });
    }

    public Map<Integer, Double> getWeightMap() {
        return weightMap;
    }
}
