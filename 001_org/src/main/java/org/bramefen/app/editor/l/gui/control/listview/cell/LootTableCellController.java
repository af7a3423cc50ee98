/*
 * Pane loaded from its FXML that shows a loot table's name and info, looked up through the table
 * provider by table id, with that id as a tooltip on the name. Its preferred width comes from the
 * width the cell passes in. It can also open a loot table dialog for its table.
 */
package org.bramefen.app.editor.l.gui.control.listview.cell;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.AnchorPane;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.PotentialItem;
import org.bramefen.app.editor.l.gui.control.dialog.LootTableDialog;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;

@FXMLController(fxmlPath = "fxml/control/list/loot-table-cell.fxml")
public class LootTableCellController extends AnchorPane
                                     implements Initializable
{
    @FXML
    private Label nameLabel;
    @FXML
    private Label descLabel;

    private final double width;
    private final LootTable table;

    public LootTableCellController(LootTable table, final double width)
    {
        this.table = table;
        this.width = width;
        FXMLFactory.createNode(this);
    }

    /**
     * Opens a dialog showing this table
     */
    private void openTable()
    {
        AbstractDialogBase<List<PotentialItem>> lootTableDialog = new LootTableDialog(table);

        lootTableDialog.show();
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle)
    {
        // Each label is bound to a new constant string property, so it keeps the value found at
        // this moment and later provider changes do not reach it.
        Platform.runLater(() ->
        {
            nameLabel.textProperty().bind(new SimpleStringProperty(LootTableProvider.getInstance().getLootTableContext(table.getTableId()).getName()));

            descLabel.textProperty().bind(new SimpleStringProperty(LootTableProvider.getInstance().getLootTableContext(table.getTableId()).getInfo()));

            Tooltip.install(nameLabel, new Tooltip("Table ID: " + table.getTableId()));

            // Binding prefWidth to a fixed property holds it at the cell's width. Setting a bound
            // property directly throws, so a resize must unbind first.
            prefWidthProperty().bind(new SimpleDoubleProperty(width));
        });
    }
}
