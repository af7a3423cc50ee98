/*
 * Builds the first wizard page, where the user enters a loot container's name, id, type and
 * description, each field starting from the wizard's context. Every change to a field is copied
 * into the wizard's settings map under the keys "type", "id", "name" and "info", and those keys
 * are also filled once with the starting values. Required-field validators are registered on the
 * wizard's shared ValidationSupport, which the wizard base uses to enable or disable its Next
 * button.
 */
package org.bramefen.app.editor.l.gui.control.dialog.wizard.loot.container;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;

import org.controlsfx.validation.Validator;
import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.galrevio.app.fx.controls.field.NumericField;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerType;

/**
 * The raw SimpleObjectProperty used for the type binding would otherwise raise an unchecked
 * warning.
 */
@SuppressWarnings("unchecked")
@FXMLController(fxmlPath = "fxml/control/dialog/wizard/loot-container/context-page.fxml")
public class LootContainerContextPage
    extends
    AnchorPane implements Initializable {

    @FXML
    private TextField nameField;
    @FXML
    private TextField query;
    @FXML
    private NumericField idField;
    @FXML
    private ChoiceBox<LootContainerType> typeChoiceBox;
    @FXML
    private Label headerLabel;
    @FXML
    private TextArea description;
    @FXML
    private ImageView nameHelpIcon;
    @FXML
    private ImageView idHelpIcon;
    @FXML
    private ImageView typeHelpIcon;

    /**
     * Owning wizard, which supplies the context to read from, the settings map to write to and the
     * validation support.
     */
    private final LootContainerWizardBase wizardBase;

    @Override
    public void initialize ( URL location, ResourceBundle resources ) {
        // Deferred with runLater so the setup runs after the constructor has finished and
        // wizardBase, which the lambda reads, is assigned.
        Platform.runLater(() -> {
            headerLabel.setText("Enter your Container Information");

            typeChoiceBox.setItems(FXCollections.observableArrayList(LootContainerType.values()));
            // The control is bound to a new property holding the context's value, so it starts
            // with that value; edits are not written back to the context object and reach the
            // wizard only through the settings map.
            typeChoiceBox.valueProperty().bindBidirectional(new SimpleObjectProperty(this.wizardBase.getContext().getType()));
            typeChoiceBox.valueProperty().addListener(( observableValue, oldValue, newValue ) ->
            {
                // compute removes the key when the remapping returns null, so clearing the choice
                // drops "type" from the settings instead of storing null.
                wizardBase.getSettings().compute("type", ( key, val ) -> typeChoiceBox.getValue());
            });

            idField.textProperty().bindBidirectional(new SimpleStringProperty(String.valueOf(this.wizardBase.getContext().getContainerId())));
            idField.textProperty().addListener(( observableValue, oldValue, newValue ) ->
            {
                wizardBase.getSettings().compute("id", ( key, val ) -> idField.getText());
            });

            nameField.textProperty().bindBidirectional(new SimpleStringProperty(this.wizardBase.getContext().getName()));
            nameField.textProperty().addListener(( observableValue, oldValue, newValue ) ->
            {
                wizardBase.getSettings().compute("name", ( key, val ) -> nameField.getText());
            });

            description.textProperty().bindBidirectional(new SimpleStringProperty(this.wizardBase.getContext().getInfo()));
            description.textProperty().addListener(( observableValue, oldValue, newValue ) ->
            {
                wizardBase.getSettings().compute("info", ( key, val ) -> description.getText());
            });

            // Each help icon shows its own accessible help text as a hover tooltip.
            Tooltip.install(nameHelpIcon, new Tooltip(nameHelpIcon.getAccessibleHelp()));
            Tooltip.install(idHelpIcon, new Tooltip(idHelpIcon.getAccessibleHelp()));
            Tooltip.install(typeHelpIcon, new Tooltip(typeHelpIcon.getAccessibleHelp()));

            // Listeners fire only on later changes, so the starting values are put here to have
            // all four keys present before the user edits anything.
            wizardBase.getSettings().put("type", typeChoiceBox.getValue());
            wizardBase.getSettings().put("id", idField.getText());
            wizardBase.getSettings().put("name", nameField.getText());
            wizardBase.getSettings().put("info", description.getText());

            // Passing true marks each field as required; an empty value makes the validation
            // support invalid, which keeps the wizard's Next button disabled.
            wizardBase.getValidationSupport().registerValidator(nameField, true, Validator.createEmptyValidator("Name Required"));
            wizardBase.getValidationSupport().registerValidator(idField, true, Validator.createEmptyValidator("ID Required"));
            wizardBase.getValidationSupport().registerValidator(typeChoiceBox, true, Validator.createEmptyValidator("Type Required"));

        });
    }


    public LootContainerContextPage ( LootContainerWizardBase wizardBase ) {

        // Loads the FXML into this node before wizardBase is assigned; the initialize work that
        // uses wizardBase is deferred with runLater.
        FXMLFactory.createNode(this);

        this.wizardBase = wizardBase;
    }


}
