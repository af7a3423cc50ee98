/*
 * Shows each item in a list through an item context cell graphic that is rebuilt on every update.
 */
package org.bramefen.app.editor.l.gui.control.listview.cell;

import javafx.scene.control.ListCell;
import javafx.scene.layout.AnchorPane;

import org.bramefen.app.editor.l.model.entity.item.ItemContext;

public class ItemContextCell extends ListCell<ItemContext>
{
    @Override
    protected void updateItem(ItemContext item, boolean empty)
    {
        super.updateItem(item, empty);
        if(item != null)
        {
            final AnchorPane graphic = new ItemContextCellController(item);
            setGraphic(graphic);
        }
        else
        {
            // A cell without an item drops its graphic, so a reused cell shows nothing stale.
            setGraphic(null);
        }
    }
}
