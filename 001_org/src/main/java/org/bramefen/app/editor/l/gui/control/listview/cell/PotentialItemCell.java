/*
 * Lists potential items, building a new potential item cell graphic on each update.
 */
package org.bramefen.app.editor.l.gui.control.listview.cell;

import javafx.scene.control.ListCell;
import javafx.scene.layout.AnchorPane;

import org.bribemex.api.model.PotentialItem;

/**
 * Represents a ListCell containing a PotentialItem.
 */
public class PotentialItemCell
	extends ListCell<PotentialItem> {
	@Override protected void updateItem(PotentialItem item,
										boolean empty) {
		super.updateItem(item, empty);

		if (item != null) {
			final AnchorPane graphic = new PotentialItemCellController(item);
			// The cell takes the list view's preferred width, not its current width.
			setPrefWidth(getListView().getPrefWidth());
			setGraphic(graphic);
		} else {
			setGraphic(null);
		}
	}
}
