/*
 * Table of the loot tables that reference the current item, filled from the base class's usage
 * list.
 */
package org.bramefen.app.editor.loot.gui.control.container.titlepane;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.TableView;

import org.galrevio.app.fx.FXMLController;
import org.bramefen.app.editor.loot.model.loot.LootUsage;

@FXMLController(fxmlPath = "fxml/control/container/titled-pane/usage-title-pane.fxml")
public class UsageTitlePane extends ItemDefinitionTitlePane {
    @FXML
    private TableView<LootUsage> usageTableView;
    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // The base class refills the same list on each definition change, so the table refreshes
        // with no further wiring.
        usageTableView.itemsProperty().bind(lootUsagesProperty());
    }
}
