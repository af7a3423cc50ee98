/*
 * Loot table cell that tints its text by the tier of a weight looked up by table id.
 */
package org.bramefen.app.editor.l.gui.control.listview.cell;

import java.util.Map;

import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.l.gui.converter.TierColorConverter;

public class LootTableTierCell extends LootTableCell
{
    /**
     * Maps a table id to a weight. A table with no entry keeps the default style.
     */
    private final Map<Integer, Double> weightedCollection;

    public LootTableTierCell(final Map<Integer, Double> weightedCollection)
    {
        this.weightedCollection = weightedCollection;
    }


    @Override
    protected void updateItem(LootTable item, boolean empty)
    {
        super.updateItem(item, empty);
        // The style is cleared first, so a reused cell keeps no earlier table's colour.
        setStyle("");
        if(item != null)
        {
            if(weightedCollection.get(item.getTableId()) != null)
            {
                // Tier.getRarityForValue turns the weight into a tier, and TierColorConverter
                // turns the tier into a colour string.
                String color = new TierColorConverter().toString(Tier.getRarityForValue(weightedCollection.get(item.getTableId())));
                setStyle("-fx-text-background-color: " + color);
            }
        }
        else
        {
            setGraphic(null);
        }
    }
}
