package org.bramefen.app.editor.l.gui.control.table.factory;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

import org.bramefen.app.editor.l.gui.control.table.cell.TierTableCell;

/**
 * A factory class for columns displaying a roll, showing its tier.
 *
 * @param <S> the type of the table row
 */
public class TierCellFactory<S>
        implements Callback<TableColumn<S, Double>, TableCell<S, Double>> {

    /**
     * Creates a new {@link TierTableCell} for the column.
     *
     * @param column callback that is expecting an argument to pass to the
     * {@link TierCellFactory}.
     * @return a newly created TableCell
     */
    @Override
    public TableCell<S, Double> call(TableColumn<S, Double> column) {
        // The roll arrives as a Double, and turning it into a tier is left to TierTableCell. A
        // fresh cell is returned on every call.
        return new TierTableCell<>();
    }
}
