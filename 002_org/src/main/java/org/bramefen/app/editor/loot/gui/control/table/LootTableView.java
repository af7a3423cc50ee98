/*
 * Shows the potential items of one loot table as a four-column JavaFX table, with columns injected
 * from FXML and wired up in initialize. Each PotentialItem row renders its id through
 * ItemImageCellFactory and its roll, the weight, through TierCellFactory. Its quantity is editable
 * text parsed by IntegerRangeStringConverter, and its name is looked up in the item definitions
 * held by the LootEditor singleton. A mouse-click filter turns double-clicks into edits of the
 * focused cell, and getters hand the columns to callers.
 */
package org.bramefen.app.editor.loot.gui.control.table;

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
import org.bribemex.api.Range;
import org.bribemex.api.converter.IntegerRangeStringConverter;
import org.bribemex.api.model.PotentialItem;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.gui.control.table.factory.ItemImageCellFactory;
import org.bramefen.app.editor.loot.gui.control.table.factory.TierCellFactory;
import org.bramefen.app.editor.loot.util.ItemUtils;

@FXMLController(fxmlPath = "fxml/control/table/loot-table.fxml")
public class LootTableView extends TableView<PotentialItem> implements Initializable {

    /**
     * Injected from the FXML layout by field name; initialize uses all four columns, so each must
     * be present there before it runs.
     */
    @FXML
    private TableColumn<PotentialItem, Integer> idTableColumn;
    @FXML
    private TableColumn<PotentialItem, Range> quantityTableColumn;
    @FXML
    private TableColumn<PotentialItem, String> nameTableColumn;
    @FXML
    private TableColumn<PotentialItem, Double> weightTableColumn;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // Each column is bound to a quarter of the table width and follows resizes, so an
        // 800-pixel table gives four 200-pixel columns.
        idTableColumn.prefWidthProperty().bind(widthProperty().divide(4));
        nameTableColumn.prefWidthProperty().bind(widthProperty().divide(4));
        quantityTableColumn.prefWidthProperty().bind(widthProperty().divide(4));
        weightTableColumn.prefWidthProperty().bind(widthProperty().divide(4));
        // Quantity cells are edited as text: the converter turns the typed string into a Range and
        // the Range back into text, while the value itself comes from getPotentialAmount below.
        quantityTableColumn.setCellFactory(TextFieldTableCell.forTableColumn(new IntegerRangeStringConverter()));
        quantityTableColumn.setCellValueFactory(data -> new SimpleObjectProperty<>(data.getValue().getPotentialAmount()));
        weightTableColumn.setCellValueFactory(data -> new SimpleObjectProperty<>(data.getValue().getRoll()));
        idTableColumn.setCellValueFactory(data -> new SimpleObjectProperty<>(data.getValue().getItemId()));
        idTableColumn.setCellFactory(new ItemImageCellFactory<>());
        weightTableColumn.setCellFactory(new TierCellFactory<>());
        // Double-click starts editing the focused cell
        addEventFilter(MouseEvent.MOUSE_CLICKED, event -> {
            // A click count above one covers double and triple clicks; single clicks are left to
            // ordinary selection.
            if (event.getClickCount() > 1) {
                editFocusedCell();
            }
        });
        // Noted ids are looked up through their unnoted id, and the result gets a Noted suffix.
        // When the definition lookup yields null, the NullPointerException from getName is caught,
        // and id 42 then reads Missing Definition - 42.
        nameTableColumn.setCellValueFactory(cell -> {
            try {
                int itemId = cell.getValue().getItemId();
                if (!ItemUtils.isNoted(itemId)) {
                    return new SimpleStringProperty(LootEditor.getInstance().getItemDefinitionLoader().get(cell.getValue().getItemId()).getName());
                }
                // Noted items take the name of their unnoted counterpart
                return new SimpleStringProperty(LootEditor.getInstance().getItemDefinitionLoader().get(ItemUtils.getUnnotedId(itemId)).getName() + " (Noted)");
            } catch (NullPointerException e) {
                return new SimpleStringProperty("Missing Definition - " + cell.getValue().getItemId());
            }
        });
    }

    /**
     * The focus model supplies the row and column, and the table is asked to edit exactly that
     * cell; whether editing begins depends on the table and column being editable.
     */
    private void editFocusedCell() {
        TablePosition position = focusModelProperty().get().getFocusedCell();
        edit(position.getRow(), position.getTableColumn());
    }

    /**
     * All column setup happens in initialize; the constructor only passes this instance to
     * FXMLFactory.
     */
    public LootTableView() {
        FXMLFactory.createNode(this);
    }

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
