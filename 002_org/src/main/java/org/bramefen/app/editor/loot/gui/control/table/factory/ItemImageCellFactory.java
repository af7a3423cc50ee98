/*
 * Supplies ItemImageTableCell cells to a table column whose values are integer item ids.
 */
package org.bramefen.app.editor.loot.gui.control.table.factory;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

import org.bramefen.app.editor.loot.gui.control.table.cell.ItemImageTableCell;

/**
 * Cell factory that gives an item id column ItemImageTableCell instances.
 */
public class ItemImageCellFactory<S> implements Callback<TableColumn<S, Integer>, TableCell<S, Integer>> {
    @Override
    public TableCell<S, Integer> call(TableColumn<S, Integer> param) {
        // Each call gives a new cell, since a table reuses its cells across rows.
        return new ItemImageTableCell<>();
    }
}
