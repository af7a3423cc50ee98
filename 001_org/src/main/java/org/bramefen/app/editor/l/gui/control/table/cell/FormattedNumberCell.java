package org.bramefen.app.editor.l.gui.control.table.cell;

import java.text.NumberFormat;

import javafx.scene.control.TableCell;

public class FormattedNumberCell<T, N extends Number> extends TableCell<T, N> {

    @Override
    public void updateItem(N item, boolean empty) {
        // A null item returns early without clearing text, so stale values can remain on reused
        // cells.
        if(item == null) return;
        if (getTableRow().getIndex() != -1 && getTableRow().getIndex() < getTableView().getItems().size()) {
            // Formats with the default locale's grouping, for example 1234567 as 1,234,567 in
            // English locales.
            setText(NumberFormat.getInstance().format(item));
        }
    }
}
