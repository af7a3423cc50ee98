package org.bramefen.app.editor.l.gui.control.table.cell;

import javafx.scene.control.TableCell;

import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerContext;

public class LootContainerCell<T> extends TableCell<T, LootContainerContext> {
    public LootContainerCell() {

    }

    @Override
    public void updateItem(LootContainerContext item, boolean empty) {
        super.updateItem(item, empty);
        // The text is cleared first, so a reused cell given a null context shows nothing.
        setText(null);
        if(item == null) return;
        if (getTableRow().getIndex() != -1 && getTableRow().getIndex() < getTableView().getItems().size()) {
            setText(item.getName());
        }
    }
}
