package org.bramefen.app.editor.loot.gui.control.table.cell;

import javafx.scene.control.TableCell;

import org.bribemex.api.io.db.impl.AbstractDataAcessObject;
import org.bribemex.api.model.LootMetric;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.model.loot.LootContainerDefinition;

/**
 * Shows the name of the loot container a metric row belongs to.
 */
public class LootTableContainerNameCell extends TableCell<LootMetric, Long> {


    @Override
    public void updateItem(Long item, boolean empty) {
        super.updateItem(item, empty);
        // The container name comes from the row's own metric container id, not from the cell
        // value. The cell value only selects which meta store to read; none is found once the
        // container is deleted, and the cell stays empty.
        if (getTableRow().getIndex() != -1 && getTableRow().getIndex() < getTableView().getItems().size()) {
            AbstractDataAcessObject<LootContainerDefinition> metaAccessObject = LootEditor.getInstance().findLootContainerMetaAO(item);
            this.setText(metaAccessObject == null ? null :
                    metaAccessObject
                            .read(getTableRow().getItem().getContainerId())
                            .getName()
            );
        } else {
            this.setText(null);
        }
    }

}
