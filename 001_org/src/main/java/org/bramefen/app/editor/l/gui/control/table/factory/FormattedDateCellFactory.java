package org.bramefen.app.editor.l.gui.control.table.factory;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

import org.bramefen.app.editor.l.gui.control.table.cell.FormattedDateCell;

/**
 * A factory class for formatting the Date column throughout the application.
 *
 * @param <S> the type of the table row
 */
public class FormattedDateCellFactory<S>
        implements Callback<TableColumn<S, Long>, TableCell<S, Long>> {

    /**
     * Creates a new {@link FormattedDateCell} for formatting Date in millis to a formatted String.
     *
     * @param column callback is expecting an argument to pass to the
     * {@link FormattedDateCellFactory}
     * @return a newly created {@link FormattedDateCell}
     */
    @Override
    public TableCell<S, Long> call(TableColumn<S, Long> column) {
        // A new cell is returned for every call because the table reuses each cell across many
        // rows, so cells must not be shared between columns or tables.
        return new FormattedDateCell<>();
    }
}
