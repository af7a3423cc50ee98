package org.bramefen.app.editor.l.gui.control.table.factory;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

import org.bramefen.app.editor.l.gui.control.table.cell.FormattedNumberCell;

/**
 * A factory class for creating a TableCell with a higher level of customization over
 * displaying the GUI Number in the column.
 *
 * @param <S> the type of the table row
 * @param <N> the type of the value in the table column cell
 */
public class FormattedNumberCellFactory<S, N extends Number>
        implements Callback<TableColumn<S, N>, TableCell<S, N>> {

    /**
     * Creates a new {@link FormattedNumberCell} for formatting the value of column row.
     *
     * @param column callback is expecting an argument to pass to the
     * {@link FormattedNumberCellFactory}
     * @return a newly created {@link FormattedNumberCell}
     */
    @Override
    public TableCell<S, N> call(TableColumn<S, N> column) {
        // One cell per call; the table recycles cells while scrolling, so sharing a single
        // instance would make rows overwrite each other's display.
        return new FormattedNumberCell<>();
    }
}
