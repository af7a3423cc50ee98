/*
 * Value section of the item editor: it binds the value, low alch and high alch fields and the
 * weight field two ways to the numeric base properties, with converters that turn between the text
 * and the numbers.
 */
package org.bramefen.app.editor.loot.gui.control.container.titlepane;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.field.RequiredNumericField;
import org.galrevio.app.fx.controls.field.RequiredRegexField;
import org.bribemex.api.converter.IntStringConverter;
import org.bramefen.app.editor.loot.gui.converter.WeightStringConverter;

@FXMLController(fxmlPath = "fxml/control/container/titled-pane/value-title-pane.fxml")
public class ValueTitlePane extends ItemDefinitionTitlePane {
    @FXML
    private RequiredNumericField valueField;
    @FXML
    private RequiredNumericField lowAlchField;
    @FXML
    private RequiredNumericField highAlchField;
    @FXML
    private RequiredRegexField weightField;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // When bound, each field's text is set from its property through the converter's toString,
        // and typed text goes back into the property through its fromString.
        valueField.textProperty().bindBidirectional(valueProperty(), new IntStringConverter());
        lowAlchField.textProperty().bindBidirectional(lowAlchProperty(), new IntStringConverter());
        highAlchField.textProperty().bindBidirectional(highAlchProperty(), new IntStringConverter());
        weightField.textProperty().bindBidirectional(weightProperty(), new WeightStringConverter());
    }
}
