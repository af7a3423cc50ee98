/*
 * Cell factory that gives each column call a new FormattedNumberCell, so every cell of the column
 * shows its number through that cell's formatting.
 */
package org.bramefen.app.editor.loot.gui.control.table.factory;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

import org.bramefen.app.editor.loot.gui.control.table.cell.FormattedNumberCell;

public class FormattedNumberCellFactory<S, N extends Number> implements Callback<TableColumn<S, N>, TableCell<S, N>> {
    @Override
    public TableCell<S, N> call(TableColumn<S, N> param) {
        return new FormattedNumberCell<>();
    }
}
