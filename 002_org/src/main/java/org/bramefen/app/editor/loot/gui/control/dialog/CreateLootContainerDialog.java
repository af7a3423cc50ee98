package org.bramefen.app.editor.loot.gui.control.dialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.dialog.form.FormDialog;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.bribemex.api.Range;
import org.bribemex.api.converter.IntStringConverter;
import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.gui.control.table.LootContainerWeightTable;
import org.bramefen.app.editor.loot.model.loot.LootContainerCreationForm;
import org.bramefen.app.editor.loot.model.loot.LootContainerType;
import org.bramefen.app.editor.loot.model.loot.LootContainerWeight;
import org.bramefen.app.editor.loot.model.loot.LootTableDefinition;

/**
 * Dialog for creating or editing a loot container in the LootTable editor.
 * <p>
 * Allows users to configure a loot container's ID, name, type,
 * descriptive info, and associate it with one or more loot tables.
 * </p>
 * <p>
 * Supports adding new loot tables via a modal dialog and assigning drop weights
 * to each loot table through a {@code TableView}.
 * </p>
 */
@FXMLController(fxmlPath = "fxml/control/dialog/create-loot-container-dialog.fxml")
public class CreateLootContainerDialog extends FormDialog<LootContainerCreationForm>
{

    @FXML
    private TextField idField;

    @FXML
    private TextField nameField;

    @FXML
    private TextArea infoTextArea;

    @FXML
    private ChoiceBox<LootContainerType> typeChoiceBox;

    @FXML
    private LootContainerWeightTable table;

    private final IntegerProperty idProperty;
    private final StringProperty nameProperty;
    private final StringProperty infoProperty;
    private final ObjectProperty<LootContainerType> typeProperty;
    private final ObjectProperty<ObservableList<LootContainerWeight>> lootTableProperty;
    private final LootContainerCreationForm creationForm;


    /**
     * Deletes the currently selected row from the loot container weight table.
     */
    @FXML
    public void deleteRow() {
        LootContainerWeight selected = table.getSelectionModel().getSelectedItem();
        int selectedIndex = table.getSelectionModel().getSelectedIndex();
        // nothing selected
        if (selectedIndex < 0) {
            return;
        }
        // The row is removed both from the table items and from the bound list so the two stay
        // consistent before validate reads the list.
        table.getItems().remove(selectedIndex);
        this.lootTableProperty.getValue().remove(selected);
        table.refresh();
    }

    /**
     * Opens a series of dialogs to add new loot tables to the container.
     * <p>
     * Allows the user to select loot tables from a list and assign a tier,
     * which determines their drop weight.
     * </p>
     */
    @FXML
    public void createRow() {
        AbstractDialogBase<List<LootTableDefinition>> dialog = new SelectLootTableDialog();
        Optional<List<LootTableDefinition>> optional =  dialog.showAndWait();
        // Cancelling either the table selection or the tier dialog adds nothing; every selected
        // table gets the same weight drawn from the chosen tier.
        optional.ifPresent(selectedTables -> {
            AbstractDialogBase<Tier> tierDialog = new SelectTierDialog();
            Optional<Tier> tierOptional = tierDialog.showAndWait();
            tierOptional.ifPresent(tier -> {
                selectedTables.forEach(definition -> {
                    this.table.getItems().add(new LootContainerWeight(definition.getLootTable(), definition.getName(), definition.getInfo(), Range.getDoubleFromRange(tier.getRange())));
                });
                this.table.refresh();
            });
        });
    }

    /**
     * Validates the current dialog inputs and constructs a {@code LootContainerCreationForm}.
     *
     * @return the validated {@link LootContainerCreationForm}
     */
    @Override
    public LootContainerCreationForm validate()
    {
        // Keyed by table id, so two rows for the same table collapse into one entry and the later
        // row's weight wins.
        Map<Integer, Double> lootTables = new HashMap<>();
        this.lootTableProperty.getValue().forEach(lootContainerWeight -> {
            lootTables.put(lootContainerWeight.getId(), lootContainerWeight.getWeight());
        });
        return new LootContainerCreationForm(
                this.idProperty.getValue(),
                this.nameProperty.getValue(),
                this.infoProperty.getValue(),
                this.typeProperty.getValue(),
                lootTables,
                this.creationForm.getMetricId()
        );
    }

    @Override
    public void onLoad()
    {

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


    @Override
    public void backgroundLoad()
    {
        this.addRequiredField(this.nameField);
        this.addRequiredField(this.idField);

        this.setTitle("New Loot Container");
        this.typeChoiceBox.setItems(FXCollections.observableList(Arrays.asList(LootContainerType.values())));
        this.typeChoiceBox.setValue(LootContainerType.NPC);

        this.idField.textProperty().bindBidirectional(this.idProperty, new IntStringConverter());
        this.nameField.textProperty().bindBidirectional(this.nameProperty);
        this.infoTextArea.textProperty().bindBidirectional(this.infoProperty);
        this.typeChoiceBox.valueProperty().bindBidirectional(this.typeProperty);
        this.table.itemsProperty().bindBidirectional(this.lootTableProperty);
        List<LootContainerWeight> weightList = new ArrayList<>();
        // Each existing table id is read from the meta store to fill in its name and info for
        // display alongside its stored weight.
        this.creationForm.getLootTables().keySet().forEach(key -> {
            double weight = this.creationForm.getLootTables().get(key);
            LootContainerWeight lootContainerWeight = new LootContainerWeight(
                    key,
                    LootEditor.getInstance().getLootTableMetaAccessObject().read(key).getName(),
                    LootEditor.getInstance().getLootTableMetaAccessObject().read(key).getInfo(),
                    weight
            );
            weightList.add(lootContainerWeight);
        });
        // The table items are bound to a fresh list built from the form, replacing the empty list
        // property bound above as the table's items.
        this.table.itemsProperty().bind(new SimpleObjectProperty<>(FXCollections.observableArrayList(weightList)));
    }

    /**
     * Constructs an empty container creation dialog with default values.
     */
    public CreateLootContainerDialog()
    {
        // The default form starts at id 0 with no name or info and an empty set of loot tables.
        this(new LootContainerCreationForm(0, null, null, LootContainerType.NPC, new HashMap<>()));
    }

    /**
     * Constructs the dialog with pre-filled values from the given form.
     *
     * @param creationForm the initial form data
     */
    public CreateLootContainerDialog(LootContainerCreationForm creationForm)
    {
        super(creationForm);
        this.creationForm = creationForm;

        this.idProperty = new SimpleIntegerProperty(creationForm.getId());
        this.nameProperty = new SimpleStringProperty(creationForm.getName());
        this.infoProperty = new SimpleStringProperty(creationForm.getInfo());
        this.typeProperty = new SimpleObjectProperty<>(creationForm.getType());
        // Left empty here; the table's items are bound to it once the view loads.
        this.lootTableProperty = new SimpleObjectProperty<>();
    }
}
