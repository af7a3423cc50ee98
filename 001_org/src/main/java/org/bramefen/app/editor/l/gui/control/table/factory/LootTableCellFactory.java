package org.bramefen.app.editor.l.gui.control.table.factory;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

import org.bramefen.app.editor.l.gui.control.table.cell.LootTableCell;

/**
 * A factory class for columns displaying a loot table id.
 *
 * @param <S> the type of the table row
 */
public class LootTableCellFactory<S>
        implements Callback<TableColumn<S, Integer>, TableCell<S, Integer>> {

    /**
     * Creates a new {@link LootTableCell} for the column.
     *
     * @param column callback that is expecting an argument to pass to the
     * {@link LootTableCellFactory}.
     * @return a newly created TableCell
     */
    @Override
    public TableCell<S, Integer> call(TableColumn<S, Integer> column) {
        // The column argument is unused because every cell is alike. JavaFX asks for one new cell
        // per visible slot and reuses it as rows scroll.
        return new LootTableCell<>();
    }
}
