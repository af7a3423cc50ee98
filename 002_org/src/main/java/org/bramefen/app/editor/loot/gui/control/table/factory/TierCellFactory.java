/*
 * Supplies TierTableCell cells to a table column whose values are drop-chance doubles.
 */
package org.bramefen.app.editor.loot.gui.control.table.factory;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

import org.bramefen.app.editor.loot.gui.control.table.cell.TierTableCell;

/**
 * Cell factory that gives a drop-chance column TierTableCell instances.
 */
public class TierCellFactory<S> implements Callback<TableColumn<S, Double>, TableCell<S, Double>> {
    @Override
    public TableCell<S, Double> call(TableColumn<S, Double> param) {
        // Each call gives a new cell, since a table reuses its cells across rows.
        return new TierTableCell<>();
    }
}
