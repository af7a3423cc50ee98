/*
 * Shows LootTableContext rows with editable name and description columns. Edits are not written
 * into the row: editName and editDesc build an old and a new context from the edit event.
 * commitEdit then swaps them in LootTableProvider while keeping the loot table's potential items.
 * A double press anywhere in the table starts editing the focused cell.
 */
package org.bramefen.app.editor.l.gui.control.table;

import java.net.URL;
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
import org.bribemex.api.model.LootTable;
import org.bramefen.app.editor.l.model.entity.loot.LootTableContext;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;

@FXMLController(fxmlPath = "fxml/control/table/loot-table-context-tableview.fxml")
public class LootTableContextTableView extends TableView<LootTableContext> implements Initializable {


    @FXML
    private TableColumn<LootTableContext, Integer> idTableColumn;
    @FXML
    private TableColumn<LootTableContext, Integer> itemsCol;
    @FXML
    private TableColumn<LootTableContext, String> nameTableColumn;
    @FXML
    private TableColumn<LootTableContext, String> descColumn;

    @Override
    public void initialize(URL location, ResourceBundle resources) {

        // The fractions sum to about 0.976. At 1100 px the id and item columns get 100 px each,
        // the name column about 433 px and the description column 440 px.
        idTableColumn.prefWidthProperty().bind(widthProperty().divide(11));
        nameTableColumn.prefWidthProperty().bind(widthProperty().divide(2.54));
        descColumn.prefWidthProperty().bind(widthProperty().divide(2.5));
        itemsCol.prefWidthProperty().bind(widthProperty().divide(11));

        idTableColumn.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().getLootTable()));

        // The item count is the size of the potential item list of the loot table that
        // LootTableProvider returns for the row's id.
        itemsCol.setCellValueFactory(param -> {

            int id = param.getValue().getLootTable();

            LootTable lootTable = LootTableProvider.getInstance().getLootTable(id);

            int potentialItemsSize = lootTable.getPotentialItems().size();

            return new SimpleObjectProperty<>(potentialItemsSize);
        });

        nameTableColumn.setCellValueFactory(param -> new SimpleStringProperty(param.getValue().getName()));
        nameTableColumn.setCellFactory(TextFieldTableCell.forTableColumn());
        nameTableColumn.setOnEditCommit(this::editName);

        descColumn.setCellValueFactory(param -> new SimpleStringProperty(param.getValue().getInfo()));
        descColumn.setCellFactory(TextFieldTableCell.forTableColumn());
        descColumn.setOnEditCommit(this::editDesc);

        // As a filter, this handler receives the press before the table's cells do. Any press with
        // a click count above one calls editFocusedCell.
        this.addEventFilter(MouseEvent.MOUSE_PRESSED, e -> {

            if (e.getClickCount() > 1) editFocusedCell();

        });

    }

    private void editDesc(TableColumn.CellEditEvent<LootTableContext, String> event) {

        // The old context combines the pre-edit description with the row's id and current name;
        // the new one differs only in the description.
        LootTableContext oldContext = new LootTableContext(
                event.getRowValue().getLootTable(),
                event.getRowValue().getName(),
                event.getOldValue());

        LootTableContext newContext = new LootTableContext(
                event.getRowValue().getLootTable(),
                event.getRowValue().getName(),
                event.getNewValue());

        commitEdit(oldContext, newContext);
    }

    private void editName(TableColumn.CellEditEvent<LootTableContext, String> event) {

        // This uses the same pattern as editDesc, but here the name is the only field that differs
        // between the old and new context.
        LootTableContext oldContext = new LootTableContext(
                event.getRowValue().getLootTable(),
                event.getOldValue(),
                event.getRowValue().getInfo());

        LootTableContext newContext = new LootTableContext(
                event.getRowValue().getLootTable(),
                event.getNewValue(),
                event.getRowValue().getInfo());

        commitEdit(oldContext, newContext);
    }

    private void commitEdit(LootTableContext oldContext, LootTableContext newContext) {

        // The old table's potential items are read before its context is removed so they can be
        // handed to the replacement. The id is the same in both contexts because neither edit
        // changes it.
        LootTable oldTable = LootTableProvider.getInstance().getLootTable(oldContext.getLootTable());

        LootTableProvider.getInstance().removeLootTableContext(oldContext);

        LootTableProvider.getInstance().addLootTableContext(newContext, oldTable.getPotentialItems());

        // scrollTo only moves the view when the new context is found among the table's items.
        scrollTo(newContext);

    }


    /**
     * Starts editing at the row and column currently held by the focus model.
     */
    private void editFocusedCell() {
        final TablePosition<LootTableContext, ?> focusedCell = focusModelProperty()
                .get().focusedCellProperty().get();
        edit(focusedCell.getRow(), focusedCell.getTableColumn());
    }

    public LootTableContextTableView() {
        FXMLFactory.createNode(this);
    }
}
