/*
 * Fills the first wizard page with the loot table's id and any stored name and description. It
 * then keeps the wizard's shared settings map in step with the name, id and description fields as
 * they are edited. All setup runs deferred through Platform.runLater from initialize. That setup
 * reads the LootTableWizardBase passed to the constructor for the table, the settings map and the
 * shared ValidationSupport, whose validators gate the Next button.
 */
package org.bramefen.app.editor.l.gui.control.dialog.wizard.loot.table;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

import org.controlsfx.validation.Validator;
import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.galrevio.app.fx.controls.field.NumericField;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;

@FXMLController(fxmlPath = "fxml/control/dialog/wizard/loot-table/context-page.fxml")
public class LootTableContextPage extends AnchorPane implements Initializable {

    @FXML
    private TextField query;
    @FXML
    private CheckBox autoFillCheckBox;
    @FXML
    private TextField nameField;
    @FXML
    private NumericField idField;
    @FXML
    private Label headerLabel;
    @FXML
    private TextArea descField;

    private final LootTableWizardBase wizardBase;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // wizardBase is assigned only after FXMLFactory.createNode returns in the constructor, so
        // every read of it is kept inside this deferred block rather than made directly in
        // initialize.
        Platform.runLater(() -> {
            query.setDisable(true);
            headerLabel.setText("Loot Table Info");

            idField.setText(String.valueOf(wizardBase.getLootTable().getTableId()));
            try {
                // If the provider has no context for this id, the exception skips both lines,
                // leaving name and description as loaded from FXML; an empty name then fails the
                // name validator registered below.
                nameField.setText(LootTableProvider.getInstance().getLootTableContext(wizardBase.getLootTable().getTableId()).getName());
                descField.setText(LootTableProvider.getInstance().getLootTableContext(wizardBase.getLootTable().getTableId()).getInfo());
            } catch (NullPointerException ignore) {
                // no stored context for this table id yet
            }

            // Sets query's disabled state to the box's previous value: ticking (false to true)
            // enables query, and unticking (true to false) disables it, so after the initial
            // disable query is editable only while auto-fill is ticked.
            autoFillCheckBox.selectedProperty().addListener((observableValue, oldValue, newValue) -> query.setDisable(oldValue));
            // On enable, the text is cleared and an empty-check validator makes a query required;
            // on disable, the field shows N/A, which is non-empty and so passes that validator if
            // it was registered earlier.
            query.disableProperty().addListener((observableValue, oldValue, newValue) -> {
                if (!query.isDisabled()) {
                    query.setText(null);
                    wizardBase.getValidationSupport().registerValidator(query, true, Validator.createEmptyValidator("Query Required"));
                } else {
                    query.setText("N/A");
                }
            });

            // Each of these listeners copies its field's current text into settings under its key;
            // compute with a function that ignores the old value acts as a plain put.
            nameField.textProperty().addListener((observableValue, oldValue, newValue) -> {
                this.wizardBase.getSettings().compute("name", (k, v) -> nameField.getText());
            });

            idField.textProperty().addListener((observableValue, oldValue, newValue) -> {
                this.wizardBase.getSettings().compute("id", (k, v) -> idField.getText());
            });

            descField.textProperty().addListener((observableValue, oldValue, newValue) -> {
                this.wizardBase.getSettings().compute("desc", (k, v) -> descField.getText());
            });

            // The listeners fire only on later changes, so the values already placed in the fields
            // are written to settings once here.
            this.wizardBase.getSettings().put("name", nameField.getText());
            this.wizardBase.getSettings().put("id", idField.getText());
            this.wizardBase.getSettings().put("desc", descField.getText());

            // These validators drive the wizard's invalid property, which the first page binds to
            // its Next button.
            wizardBase.getValidationSupport().registerValidator(nameField, true, Validator.createEmptyValidator("Name Required"));
            wizardBase.getValidationSupport().registerValidator(idField, true, Validator.createEmptyValidator("ID Required"));
        });
    }

    public LootTableContextPage(final LootTableWizardBase wizardBase) {
        FXMLFactory.createNode(this);
        this.wizardBase = wizardBase;
    }
}
