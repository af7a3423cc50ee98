/*
 * Shows the potential items of a loot table in four equal-width columns loaded from the annotated
 * FXML. initialize maps each column to a PotentialItem getter and resolves item names through
 * ItemProvider. The quantity column gets a text-field editor that converts between text and Range
 * with IntegerRangeStringConverter. Getters at the end expose the injected columns to other code.
 */
package org.bramefen.app.editor.l.gui.control.table;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.TextFieldTableCell;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.bribemex.api.Range;
import org.bribemex.api.model.PotentialItem;
import org.bramefen.app.editor.l.gui.control.table.factory.ItemImageCellFactory;
import org.bramefen.app.editor.l.gui.control.table.factory.TierCellFactory;
import org.bramefen.app.editor.l.gui.converter.IntegerRangeStringConverter;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;

@FXMLController(fxmlPath = "fxml/control/table/loot-table.fxml")
public class LootTableView extends TableView<PotentialItem> implements Initializable {
    @FXML
    private TableColumn<PotentialItem, Integer> idTableColumn;
    @FXML
    private TableColumn<PotentialItem, Range> quantityTableColumn;
    @FXML
    private TableColumn<PotentialItem, String> nameTableColumn;
    @FXML
    private TableColumn<PotentialItem, Double> weightTableColumn;

    public LootTableView() {
        FXMLFactory.createNode(this);
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {

        /******
         * Bind table width
         */

        idTableColumn.prefWidthProperty().bind(widthProperty().divide(4));
        // Each column takes a quarter of the width, so at 800 px each is 200 px and together they
        // fill the table.
        nameTableColumn.prefWidthProperty().bind(widthProperty().divide(4));
        quantityTableColumn.prefWidthProperty().bind(widthProperty().divide(4));
        weightTableColumn.prefWidthProperty().bind(widthProperty().divide(4));

        // TextFieldTableCell shows the Range as text through the converter and parses typed text
        // back through it on commit. Editing only starts when the table and the column are
        // editable.
        quantityTableColumn.setCellFactory(TextFieldTableCell.forTableColumn(new IntegerRangeStringConverter()));
        quantityTableColumn.setCellValueFactory(cell -> new SimpleObjectProperty<>(cell.getValue().getPotentialAmount()));

        // The weight column shows the item's roll, and TierCellFactory builds its cells.
        weightTableColumn.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().getRoll()));

        idTableColumn.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().getItemId()));




        idTableColumn.setCellFactory(new ItemImageCellFactory<>());
        weightTableColumn.setCellFactory(new TierCellFactory<>());
        weightTableColumn.setEditable(true);
        weightTableColumn.setOnEditCommit(event -> System.out.println("EDITED"));
        weightTableColumn.setOnEditStart(event -> System.out.println("START"));


        // Names are looked up per row from the item's context in ItemProvider, so every item id in
        // the table must resolve there. The name is wrapped once and does not update if it later
        // changes.
        nameTableColumn.setCellValueFactory(param -> {

            int itemId = param.getValue().getItemId();

            String name = ItemProvider.getInstance().getItem(itemId).getContext().getName();

            return new SimpleObjectProperty<>(name);
        });



    }

    private void editFocusedCell() {
        final TablePosition<PotentialItem, ?> focusedCell = focusModelProperty()
                .get().focusedCellProperty().get();
        edit(focusedCell.getRow(), focusedCell.getTableColumn());
    }

    /**
     * These getters return the injected columns, so other code can attach its own handlers or
     * factories after construction.
     */
    public TableColumn<PotentialItem, Integer> getIdTableColumn() {
        return idTableColumn;
    }

    public TableColumn<PotentialItem, Double> getWeightTableColumn() {
        return weightTableColumn;
    }

    public TableColumn<PotentialItem, Range> getQuantityTableColumn() {
        return quantityTableColumn;
    }

    public TableColumn<PotentialItem, String> getNameTableColumn() {
        return nameTableColumn;
    }
}
