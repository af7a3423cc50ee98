package org.bramefen.app.editor.l.gui.control.table.cell;

import javafx.scene.control.TableCell;

import org.bramefen.app.editor.l.model.entity.loot.LootTableContext;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;

public class LootTableCell<T> extends TableCell<T, Integer> {
    public LootTableCell() {

    }

    @Override
    public void updateItem(Integer id, boolean empty) {
        super.updateItem(id, empty);
        // The text is cleared first, so a reused cell given a null id shows nothing.
        setText(null);
        if(id == null) return;
        if (getTableRow().getIndex() != -1 && getTableRow().getIndex() < getTableView().getItems().size()) {
            // Looks up the table's name by id on every render; a deleted table shows nothing.
            LootTableContext context = LootTableProvider.getInstance().getLootTableContext(id);
            if (context != null) setText(context.getName());
        }
    }
}
