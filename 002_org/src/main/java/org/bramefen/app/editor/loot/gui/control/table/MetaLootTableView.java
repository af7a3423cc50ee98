/*
 * Lists loot table definitions with id, name, description and item count, and offers row actions
 * that open dialogs and persist through the access objects of the LootEditor singleton. Name and
 * description are edited in place: each commit builds a replacement LootTableDefinition, swaps it
 * into the row and writes it through the meta access object. The FXML-bound actions work on the
 * current selection. Viewing opens the table's items and saves on confirm, emulation runs a
 * LootTableEmulator with requested settings, and deletion removes both the definition and its loot
 * table.
 */
package org.bramefen.app.editor.loot.gui.control.table;

import java.net.URL;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.input.MouseEvent;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.galrevio.app.fx.controls.dialog.ConfirmActionDialog;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.PotentialItem;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.gui.control.dialog.EmulationRequestDialog;
import org.bramefen.app.editor.loot.gui.control.dialog.EmulationResultDialog;
import org.bramefen.app.editor.loot.gui.control.dialog.LootTableDialog;
import org.bramefen.app.editor.loot.model.emulator.EmulationRequest;
import org.bramefen.app.editor.loot.model.emulator.LootTableEmulator;
import org.bramefen.app.editor.loot.model.loot.LootTableDefinition;

@FXMLController(fxmlPath = "fxml/control/table/meta-loot-table.fxml")
public class MetaLootTableView extends TableView<LootTableDefinition> implements Initializable {

    @FXML
    private TableColumn<LootTableDefinition, Integer> idTableColumn;
    @FXML
    private TableColumn<LootTableDefinition, Integer> itemsCol;
    @FXML
    private TableColumn<LootTableDefinition, String> nameTableColumn;
    @FXML
    private TableColumn<LootTableDefinition, String> descColumn;

    @FXML
    private void emulateRow() {
        // The selected definition's table id is resolved through the loot table loader and handed
        // to the request dialog. Only when that dialog returns a request is a LootTableEmulator
        // built from its rollable, iteration count, magic find and tracking flag. The result
        // dialog is titled with the selected row's name and opened with show, so this method
        // returns while results are still displayed.
        Optional<EmulationRequest<LootTable>> requestOptional = new EmulationRequestDialog<LootTable>(LootEditor.getInstance().getLootTableLoader().get(getSelectionModel().getSelectedItem().getLootTable())).showAndWait();
        requestOptional.ifPresent(emulationRequest -> new EmulationResultDialog.EmulationResultDialogBuilder(getSelectionModel().getSelectedItem().getName()).
                withEmulator(new LootTableEmulator(emulationRequest.getRollable(), emulationRequest.getIterations(), emulationRequest.getMagicFind(), emulationRequest.isTracked())).build().show());
    }

    @FXML
    public void viewRow() {
        // nothing selected
        if (getSelectionModel().getSelectedIndex() < 0) {
            return;
        }
        // Cancelling gives an empty Optional and nothing is saved; on confirm, this same LootTable
        // instance that was given to the dialog is written back through the loot table access
        // object.
        LootTable lootTable = LootEditor.getInstance().getLootTableLoader().get(getSelectionModel().getSelectedItem().getLootTable());
        Optional<List<PotentialItem>> optional = new LootTableDialog(lootTable).showAndWait();
        optional.ifPresent(potentialItems -> LootEditor.getInstance().getLootTableAccessObject().update(lootTable));
    }

    @FXML
    public void deleteRow() {
        // Confirmation is asked before the selection is checked; a false or absent answer leaves
        // the list and storage untouched.
        Optional<Boolean> optional = new ConfirmActionDialog().showAndWait();
        optional.ifPresent(confirm -> {
            if(confirm) {
                LootTableDefinition definition = getSelectionModel().getSelectedItem();
                // nothing selected
                if (definition == null) {
                    return;
                }
                // The row leaves the view first, then its definition is deleted, then the loot
                // table read by the definition's id; both deletes use the definition captured
                // before removal.
                getItems().remove(definition);
                LootEditor.getInstance().getLootTableMetaAccessObject().delete(definition);
                LootEditor.getInstance().getLootTableAccessObject().delete(LootEditor.getInstance().getLootTableAccessObject().read(definition.getLootTable()));
            }
        });
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // Widths are fractions of the table width: id and item count get one eleventh each, name
        // 1/2.49 and description 1/2.4. At 1100 pixels that is 100, about 442, about 458 and 100,
        // together roughly the full width.
        idTableColumn.prefWidthProperty().bind(widthProperty().divide(11));
        nameTableColumn.prefWidthProperty().bind(widthProperty().divide(2.49));
        descColumn.prefWidthProperty().bind(widthProperty().divide(2.4));
        itemsCol.prefWidthProperty().bind(widthProperty().divide(11));
        idTableColumn.setCellValueFactory(cell -> new SimpleObjectProperty<>(cell.getValue().getLootTable()));
        // The whole loot table is read to count its items each time this value is built, and the
        // count is a fixed snapshot until the value factory runs again.
        itemsCol.setCellValueFactory(cell -> new SimpleObjectProperty<>(LootEditor.getInstance().getLootTableAccessObject().read(cell.getValue().getLootTable()).getPotentialItems().size()));
        nameTableColumn.setCellValueFactory(cell -> new SimpleStringProperty(cell.getValue().getName()));
        nameTableColumn.setCellFactory(TextFieldTableCell.forTableColumn());
        // A new definition is written with the edited name while the id and info are kept from the
        // row; it takes the row's place, so a later edit of the row keeps the new name.
        nameTableColumn.setOnEditCommit(event -> {
            LootTableDefinition definition = new LootTableDefinition(event.getRowValue().getLootTable(), event.getNewValue(), event.getRowValue().getInfo());
            getItems().set(event.getTablePosition().getRow(), definition);
            LootEditor.getInstance().getLootTableMetaAccessObject().update(definition);
        });
        descColumn.setCellValueFactory(cell -> new SimpleStringProperty(cell.getValue().getInfo()));
        descColumn.setCellFactory(TextFieldTableCell.forTableColumn());
        // Mirrors the name commit: the id and current name are kept, the new text becomes the
        // info, and the row is replaced before the update is written.
        descColumn.setOnEditCommit(event -> {
            LootTableDefinition definition = new LootTableDefinition(event.getRowValue().getLootTable(), event.getRowValue().getName(), event.getNewValue());
            getItems().set(event.getTablePosition().getRow(), definition);
            LootEditor.getInstance().getLootTableMetaAccessObject().update(definition);
        });
        // Double-click starts editing the focused cell
        addEventFilter(MouseEvent.MOUSE_CLICKED, event -> {
            if (event.getClickCount() > 1) {
                editFocusedCell();
            }
        });
    }

    /**
     * Same focused-cell edit as in the item table: the focus model's row and column go straight to
     * edit.
     */
    private void editFocusedCell() {
        TablePosition position = focusModelProperty().get().getFocusedCell();
        edit(position.getRow(), position.getTableColumn());
    }

    /**
     * Columns, widths and edit handlers are set in initialize; the constructor only passes this
     * instance to FXMLFactory.
     */
    public MetaLootTableView() {
        FXMLFactory.createNode(this);
    }
}
