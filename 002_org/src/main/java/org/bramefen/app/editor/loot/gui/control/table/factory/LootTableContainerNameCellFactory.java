/*
 * Cell factory for loot metric columns holding a long value: each call returns a new
 * LootTableContainerNameCell, which shows the name of the row's container instead of the raw
 * value.
 */
package org.bramefen.app.editor.loot.gui.control.table.factory;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

import org.bribemex.api.model.LootMetric;
import org.bramefen.app.editor.loot.gui.control.table.cell.LootTableContainerNameCell;

public class LootTableContainerNameCellFactory implements Callback<TableColumn<LootMetric, Long>, TableCell<LootMetric, Long>> {
    @Override
    public TableCell<LootMetric, Long> call(TableColumn<LootMetric, Long> param) {
        return new LootTableContainerNameCell();
    }
}
