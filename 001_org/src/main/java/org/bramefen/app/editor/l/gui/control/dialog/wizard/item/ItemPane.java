/*
 * Builds the first wizard page's content from FXML, with name, image and ID fields plus a header.
 * It registers a required empty-value validator for each of the three fields on the wizard's
 * shared ValidationSupport. On this page, that support's invalid state keeps Next disabled, so all
 * three fields must be filled before moving on.
 */
package org.bramefen.app.editor.l.gui.control.dialog.wizard.item;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

import org.controlsfx.validation.Validator;
import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.galrevio.app.fx.controls.field.NumericField;

@FXMLController(fxmlPath = "fxml/control/dialog/wizard/item/item-pane.fxml")
public class ItemPane extends AnchorPane implements Initializable {


    @FXML
    private TextField nameField;
    @FXML
    private TextField imageField;
    @FXML
    private NumericField idField;
    @FXML
    private Label headerLabel;

    /**
     * The owning wizard, whose shared ValidationSupport receives this pane's validators.
     */
    private final ItemWizardBase wizard;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {

        headerLabel.setText("Let's start with the essentials.");

        // If initialize runs inside FXMLFactory.createNode, wizard is not yet assigned at that
        // point. runLater defers the registration until after the constructor has stored wizard.
        Platform.runLater(() -> {
            wizard.getValidationSupport().registerValidator(nameField, true,
                    Validator.createEmptyValidator("Name Required")
            );
            wizard.getValidationSupport().registerValidator(idField, true,
                    Validator.createEmptyValidator("ID Required")
            );
            wizard.getValidationSupport().registerValidator(imageField, true,
                    Validator.createEmptyValidator("Image Required")
            );
        });
    }

    public ItemPane(ItemWizardBase wizard) {
        FXMLFactory.createNode(this);
        this.wizard = wizard;
    }
}
