/*
 * Lists every loot table meta entry from the DAO and returns the rows the user selects as the
 * form's value. The list is filled in onLoad, and the title is set in backgroundLoad.
 */
package org.bramefen.app.editor.loot.gui.control.dialog;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.dialog.form.FormDialog;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.gui.control.table.MetaLootTableView;
import org.bramefen.app.editor.loot.model.loot.LootTableDefinition;

/**
 * GUI Dialog for selecting one or more loot tables.
 */
@FXMLController(fxmlPath = "fxml/control/dialog/select-loot-table-dialog.fxml")
public class SelectLootTableDialog extends FormDialog<List<LootTableDefinition>> {

    @FXML
    private MetaLootTableView metaLootTableView;

    /**
     * Returns the loot tables selected in the dialog window.
     */
    @Override
    public List<LootTableDefinition> validate() {
        // Returns the selection model's own list rather than a copy, so it follows any later
        // selection change.
        return metaLootTableView.getSelectionModel().getSelectedItems();
    }

    @Override
    public void onLoad() {
        // observableList wraps the DAO's list rather than copying it. The binding keeps the view's
        // items from being set elsewhere.
        metaLootTableView.itemsProperty().bind(new SimpleObjectProperty<>(FXCollections.observableList(LootEditor
                                                                                                               .getInstance()
                                                                                                               .getLootTableMetaAccessObject().getAllEntries())));
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onChange() {

    }

    @Override
    public void backgroundLoad() {
        setTitle("Select Loot Table");
    }

    public SelectLootTableDialog() {
        // The form starts from an empty list.
        super(new ArrayList<>());
    }
}
