/*
 * Properties section of the item editor: it binds the equippable, tradeable, stackable and
 * noteable check boxes and the examine text field two ways to the matching base properties, so the
 * controls show the current definition and follow each one set later.
 */
package org.bramefen.app.editor.loot.gui.control.container.titlepane;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextField;

import org.galrevio.app.fx.FXMLController;

@FXMLController(fxmlPath = "fxml/control/container/titled-pane/properties-title-pane.fxml")
public class PropertiesTitlePane extends ItemDefinitionTitlePane implements Initializable {
    @FXML
    private CheckBox tradeableCheckBox;
    @FXML
    private CheckBox stackableCheckBox;
    @FXML
    private CheckBox equippableCheckBox;
    @FXML
    private CheckBox noteableCheckBox;
    @FXML
    private ChoiceBox<String> destroyChoiceBox;
    @FXML
    private TextField examineField;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // The check box comes first in each binding, so it takes the value of the base property
        // when bound.
        equippableCheckBox.selectedProperty().bindBidirectional(equippablePropertyProperty());
        tradeableCheckBox.selectedProperty().bindBidirectional(tradeablePropertyProperty());
        stackableCheckBox.selectedProperty().bindBidirectional(stackablePropertyProperty());
        noteableCheckBox.selectedProperty().bindBidirectional(noteablePropertyProperty());
        examineField.textProperty().bindBidirectional(examinePropertyProperty());
    }
}
