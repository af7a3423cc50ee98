/*
 * Lists LootUsage rows, each naming a loot table by id together with an amount Range and a weight.
 * The name column looks up the table's definition through the meta access object of the LootEditor
 * singleton, and weights render through TierCellFactory.
 */
package org.bramefen.app.editor.loot.gui.control.table;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.bribemex.api.Range;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.gui.control.table.factory.TierCellFactory;
import org.bramefen.app.editor.loot.model.loot.LootUsage;

@FXMLController(fxmlPath = "fxml/control/table/usage-table.fxml")
public class UsageTableView extends TableView<LootUsage> implements Initializable {

    @FXML
    private TableColumn<LootUsage, Integer> idTableColumn;
    @FXML
    private TableColumn<LootUsage, Range> quantityTableColumn;
    @FXML
    private TableColumn<LootUsage, String> nameTableColumn;
    @FXML
    private TableColumn<LootUsage, Double> weightTableColumn;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        quantityTableColumn.setCellValueFactory(data -> new SimpleObjectProperty<>(data.getValue().getAmount()));
        weightTableColumn.setCellValueFactory(data -> new SimpleObjectProperty<>(data.getValue().getWeight()));
        idTableColumn.setCellValueFactory(data -> new SimpleObjectProperty<>(data.getValue().getTableId()));
        // Each time a name value is built, the row's table id is read through the meta access
        // object and the name of the definition it returns is shown.
        nameTableColumn.setCellValueFactory(data -> new SimpleObjectProperty<>(LootEditor.getInstance().getLootTableMetaAccessObject().read(data.getValue().getTableId()).getName()));
        weightTableColumn.setCellFactory(new TierCellFactory<>());
    }

    /**
     * Columns are wired in initialize; the constructor only passes this instance to FXMLFactory.
     */
    public UsageTableView() {
        FXMLFactory.createNode(this);
    }
}
