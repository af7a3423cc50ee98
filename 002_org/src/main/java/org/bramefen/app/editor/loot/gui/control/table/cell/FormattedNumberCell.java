package org.bramefen.app.editor.loot.gui.control.table.cell;

import java.text.NumberFormat;

import javafx.scene.control.TableCell;

/**
 * Table cell that shows any Number through the default-locale NumberFormat.
 */
public class FormattedNumberCell<T, N extends Number> extends TableCell<T, N> {


    @Override
    public void updateItem(N item, boolean empty) {
        super.updateItem(item, empty);
        // Only rows that map to a real item get text; a reused cell outside that range is cleared.
        // The empty flag is ignored, so the row index alone decides.
        if (getTableRow().getIndex() != -1 && getTableRow().getIndex() < getTableView().getItems().size()) {
            this.setText(NumberFormat.getInstance().format(item));
        } else {
            this.setText(null);
        }
    }

}
