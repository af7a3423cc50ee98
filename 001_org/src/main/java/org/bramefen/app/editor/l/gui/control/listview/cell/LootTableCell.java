/*
 * Renders each loot table through a newly built loot table cell graphic.
 */
package org.bramefen.app.editor.l.gui.control.listview.cell;

import javafx.scene.control.ListCell;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;

import org.bribemex.api.model.LootTable;

/**
 * Represents a ListCell containing a LootTable.
 */
public class LootTableCell extends ListCell<LootTable>
{

    @Override
    protected void updateItem(LootTable item, boolean empty)
    {
        super.updateItem(item, empty);
        if(item != null)
        {
            // The list view width is read once per update, so a later resize does not reach a
            // graphic that already exists.
            final AnchorPane graphic = new LootTableCellController(item, getListView().getWidth());
            setGraphic(graphic);
            setTextFill(Color.RED);
        }
        else
        {
            setGraphic(null);
        }
    }
}
