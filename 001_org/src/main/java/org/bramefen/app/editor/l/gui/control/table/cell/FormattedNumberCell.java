package org.bramefen.app.editor.l.gui.control.table.cell;

import java.text.NumberFormat;

import javafx.scene.control.TableCell;

public class FormattedNumberCell<T, N extends Number> extends TableCell<T, N> {

    @Override
    public void updateItem(N item, boolean empty) {
        super.updateItem(item, empty);
        // The text is cleared first, so a reused cell given a null item shows nothing.
        setText(null);
        if(item == null) return;
        if (getTableRow().getIndex() != -1 && getTableRow().getIndex() < getTableView().getItems().size()) {
            // Formats with the default locale's grouping, for example 1234567 as 1,234,567 in
            // English locales.
            setText(NumberFormat.getInstance().format(item));
        }
    }
}
