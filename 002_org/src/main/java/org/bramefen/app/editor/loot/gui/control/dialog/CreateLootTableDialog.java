package org.bramefen.app.editor.loot.gui.control.dialog;

import java.util.ArrayList;
import java.util.Arrays;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.dialog.form.FormDialog;
import org.galrevio.app.fx.controls.field.RequiredNumericField;
import org.galrevio.app.fx.controls.field.RequiredTextField;
import org.bribemex.api.converter.IntStringConverter;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.io.web.TableException;
import org.bramefen.app.editor.loot.model.loot.LootTableCreationForm;
import org.bramefen.app.editor.loot.util.IDManager;

/**
 * Dialog for creating a loot table in the LootTable editor.
 * <p>
 * This dialog collects user input for the loot table's ID, name, descriptive info,
 * lookup value, and optional table exceptions. It uses bi-directional
 * bindings and validation fields to manage UI state and behavior.
 * </p>
 *
 */
@FXMLController(fxmlPath = "fxml/control/dialog/create-loot-table-dialog.fxml")
public class CreateLootTableDialog extends FormDialog<LootTableCreationForm>
{

    @FXML
    private RequiredTextField nameField;

    @FXML
    private RequiredNumericField idField;

    @FXML
    private TextField lookupField;

    @FXML
    private TextArea infoField;

    @FXML
    private ListView<String> tableExceptionListView;

    @FXML
    private ChoiceBox<TableException> exceptionChoiceBox;


    private final StringProperty name = new SimpleStringProperty();
    private final StringProperty info = new SimpleStringProperty();
    private final StringProperty lookup = new SimpleStringProperty();
    /**
     * The default id is the next id not yet used by any stored loot table entry, computed when the
     * dialog is created.
     */
    private final IntegerProperty id = new SimpleIntegerProperty(IDManager.getNextAvailableId(LootEditor.getInstance().getLootTableMetaAccessObject().getAllEntries()));

    /**
     * Adds a {@link TableException} selected from the choice box to the list view.
     * Prevents duplicate exceptions from being added.
     */
    @FXML
    public void addException()
    {
        // The list holds the exceptions' string forms, so duplicates are detected by that text.
        if (!this.tableExceptionListView.getItems().contains(exceptionChoiceBox.getValue().toString())) {
            this.tableExceptionListView.getItems().add(exceptionChoiceBox.getValue().toString());
        }
    }

    /**
     * Removes the currently selected exception from the list view.
     */
    @FXML
    public void deleteRow()
    {
        this.tableExceptionListView.getItems().remove(this.tableExceptionListView.getSelectionModel().getSelectedItem());
    }

    /**
     * Validates the user input and constructs a {@link LootTableCreationForm}.
     *
     * @return A new {@link LootTableCreationForm} based on the form's current field values.
     */
    @Override
    public LootTableCreationForm validate()
    {
        return new LootTableCreationForm(
                this.id.getValue(),
                this.name.getValue(),
                this.info.getValue(),
                this.lookup.getValueSafe(),
                this.tableExceptionListView.getItems()
        );
    }

    /**
     * Called when the dialog is initially loaded into the UI.
     */
    @Override
    public void onLoad()
    {
        this.setTitle("New Loot Table");
    }

    @Override
    public void onUpdate()
    {

    }

    @Override
    public void onClose()
    {

    }

    @Override
    public void onChange()
    {

    }


    /**
     * Initializes field bindings and required validation rules after the FXML elements are available.
     */
    @Override
    public void backgroundLoad()
    {
        this.nameField.textProperty().bindBidirectional(this.name);
        this.idField.textProperty().bindBidirectional(this.id, new IntStringConverter());
        this.infoField.textProperty().bindBidirectional(this.info);
        this.lookupField.textProperty().bindBidirectional(this.lookup);
        this.exceptionChoiceBox.itemsProperty().bind(
                new SimpleObjectProperty<>(
                        FXCollections.observableArrayList(
                                Arrays.asList(
                                        TableException.values()
                                )
                        )
                )
        );
        // A default selection is set so addException always has a value to add.
        this.exceptionChoiceBox.setValue(TableException.RARE_DROP_TABLE);

        this.addRequiredField(this.nameField);
        this.addRequiredField(this.idField);

    }


    /**
     * Constructs a new dialog instance with default empty form values.
     */
    public CreateLootTableDialog()
    {
        // The -1 id passed here only seeds the base form; the id shown comes from the next free id
        // above.
        super(new LootTableCreationForm(-1, null, null, null, new ArrayList<>()));
    }
}
