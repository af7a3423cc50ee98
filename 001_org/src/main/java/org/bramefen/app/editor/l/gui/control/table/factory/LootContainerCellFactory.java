package org.bramefen.app.editor.l.gui.control.table.factory;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

import org.bramefen.app.editor.l.gui.control.table.cell.LootContainerCell;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerContext;

/**
 * A factory class for columns displaying a {@link LootContainerContext}.
 *
 * @param <S> the type of the table row
 */
public class LootContainerCellFactory<S>
        implements Callback<TableColumn<S, LootContainerContext>, TableCell<S, LootContainerContext>> {

    /**
     * Creates a new {@link LootContainerCell} for the column.
     *
     * @param column callback that is expecting an argument to pass to the
     * {@link LootContainerCellFactory}.
     * @return a newly created TableCell
     */
    @Override
    public TableCell<S, LootContainerContext> call(TableColumn<S, LootContainerContext> column) {
        // Each call yields a fresh cell, since a cell instance may belong to only one column
        // position and the table reuses it for different rows.
        return new LootContainerCell<>();
    }
}
