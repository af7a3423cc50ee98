/*
 * Manages loot containers. Each container is stored as two records: a weighted container, and a
 * definition holding name, info, type, container id and metric id. Both records are kept in
 * separate stores that are chosen by the container's type, and the table shows the definitions
 * from all four types. Create, edit and delete keep both records and the table row in step.
 * Emulate runs a loot emulation on the selected container and shows the results, and a metric
 * dialog can be opened for the selected row.
 */
package org.bramefen.app.editor.loot.gui.controller.stage;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.dialog.ConfirmActionDialog;
import org.galrevio.app.fx.controls.field.AutoCompleteTextField;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.galrevio.app.fx.scene.AbstractInitializableSceneBase;
import org.bribemex.api.model.LootTableContainer;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.gui.control.dialog.CreateLootContainerDialog;
import org.bramefen.app.editor.loot.gui.control.dialog.EmulationRequestDialog;
import org.bramefen.app.editor.loot.gui.control.dialog.EmulationResultDialog;
import org.bramefen.app.editor.loot.gui.control.dialog.LootContainerMetricDialog;
import org.bramefen.app.editor.loot.gui.control.table.LootContainerTableView;
import org.bramefen.app.editor.loot.model.emulator.EmulationRequest;
import org.bramefen.app.editor.loot.model.emulator.LootTableContainerEmulator;
import org.bramefen.app.editor.loot.model.loot.LootContainerCreationForm;
import org.bramefen.app.editor.loot.model.loot.LootContainerDefinition;
import org.bramefen.app.editor.loot.model.loot.LootContainerType;
import org.bramefen.app.editor.loot.model.loot.WeightedLootTableContainer;

@FXMLController(
        fxmlPath = "fxml/stage/loot-container-stage.fxml"
)
public class LootContainerStageController extends AbstractInitializableSceneBase {

    @FXML
    private AutoCompleteTextField searchField;
    @FXML
    private LootContainerTableView lootTableView;


    @FXML
    public void newItem() {
        AbstractDialogBase<LootContainerCreationForm> dialog = new CreateLootContainerDialog();
        Optional<LootContainerCreationForm> optional = dialog.showAndWait();

        optional.ifPresent(value -> {
                // The form's id goes into both the container and the definition, which is what
                // ties the two records together.
                WeightedLootTableContainer container = new WeightedLootTableContainer(
                        value.getId(), value.getLootTables()
                );

                LootContainerDefinition definition = new LootContainerDefinition(
                        value.getName(), value.getInfo(), value.getType(), value.getId(), value.getMetricId()
                );

                // Both stores are picked by the form's type; the definition row is then appended
                // to the table.
                LootEditor.getInstance().getLootContainerAccessObject(value.getType()).create(container);
                LootEditor.getInstance().getLootContainerMetaAccessObject(value.getType()).create(definition);

                lootTableView.getItems().add(definition);
                lootTableView.refresh();
        });
    }

    @FXML
    public void emulateRow() {
        // Works on the current selection: the container is read by its id from the store of the
        // definition's type and handed to the request dialog.
        LootContainerDefinition definition = lootTableView.getSelectionModel().getSelectedItem();
        WeightedLootTableContainer container = LootEditor.getInstance()
                .getLootContainerAccessObject(definition.getType())
                .read(definition.getContainerId());

        Optional<EmulationRequest<LootTableContainer>> requestOptional = new EmulationRequestDialog<LootTableContainer>(
                container
        ).showAndWait();

        // The result dialog is titled with the name read again from the meta store for the
        // selected row, and its emulator takes the request's rollable, iteration count, magic find
        // and tracking flag.
        requestOptional.ifPresent(emulationRequest ->
                        new EmulationResultDialog.EmulationResultDialogBuilder(
                                LootEditor.getInstance()
                                        .getLootContainerMetaAccessObject(definition.getType())
                                        .read(lootTableView.getSelectionModel().getSelectedItem().getContainerId())
                                .getName()
                        )
                                .withType(definition.getType())
                                .withEmulator(
                                        new LootTableContainerEmulator(
                                                emulationRequest.getRollable(),
                                                emulationRequest.getIterations(),
                                                emulationRequest.getMagicFind(),
                                                emulationRequest.isTracked()
                                        )
                                )
                                .build()
                                .show()
        );
    }

    @FXML
    public void viewRow() {
        try {
            // With no selection the definition is null and the NullPointerException is caught, so
            // no dialog opens.
            LootContainerDefinition definition = lootTableView.getSelectionModel().getSelectedItem();
            WeightedLootTableContainer selectedContainer = LootEditor.getInstance()
                    .getLootContainerAccessObject(
                            definition.getType()
                    ).read(definition.getContainerId());
            // The index is taken before the dialog opens, so the edited row can be replaced in the
            // same place.
            int selectedIndex = lootTableView.getSelectionModel().getSelectedIndex();
            // The form is prefilled from the stored definition and the container's weight map, so
            // an unchanged save writes back the same values.
            AbstractDialogBase<LootContainerCreationForm> dialog = new CreateLootContainerDialog(
                    new LootContainerCreationForm(
                            definition.getContainerId(),
                            definition.getName(),
                            definition.getInfo(),
                            definition.getType(),
                            selectedContainer.getWeightMap(),
                            definition.getMetricId()
                    )
            );
            Optional<LootContainerCreationForm> optional = dialog.showAndWait();

            optional.ifPresent(value -> {
                WeightedLootTableContainer container = new WeightedLootTableContainer(
                        value.getId(), value.getLootTables()
                );

                LootContainerDefinition newDef = new LootContainerDefinition(
                        value.getName(), value.getInfo(), value.getType(), value.getId(), value.getMetricId()
                );

                // An edit is stored as delete plus create. The old entries are deleted from the
                // store of their own type, the new ones written to the store of the new type.
                LootEditor.getInstance().getLootContainerAccessObject(
                        definition.getType()
                ).delete(selectedContainer);
                LootEditor.getInstance().getLootContainerAccessObject(
                        value.getType()
                ).create(container);
                LootEditor.getInstance().getLootContainerMetaAccessObject(
                        definition.getType()
                ).delete(definition);
                LootEditor.getInstance().getLootContainerMetaAccessObject(
                        value.getType()
                ).create(newDef);


                // Removing and then inserting at the same index keeps the row's position; e.g.
                // editing row 2 of 5 leaves the new definition at row 2.
                lootTableView.getItems().remove(selectedIndex);
                lootTableView.getItems().add(selectedIndex, newDef);
                lootTableView.refresh();
            });
        } catch (NullPointerException e) {

        }
    }

    @FXML
    public void viewMetrics() {
        // Opens without waiting, for whichever definition is selected.
        new LootContainerMetricDialog(lootTableView.getSelectionModel().getSelectedItem()).show();
    }

    @FXML
    public void deleteRow() {
        // Confirmation is asked first, before the selection is checked.
        Optional<Boolean> optional = new ConfirmActionDialog().showAndWait();

        optional.ifPresent(confirm -> {
            if (confirm) {
                // Delete runs only after confirmation, and only on a selected row.
                LootContainerDefinition definition = lootTableView.getSelectionModel().getSelectedItem();
                // nothing selected
                if (definition == null) {
                    return;
                }
                // The stored container is read first so that same object can be passed to delete.
                WeightedLootTableContainer selectedContainer = LootEditor
                        .getInstance()
                        .getLootContainerAccessObject(
                                definition.getType()
                        ).read(definition.getContainerId());
                int selectedIndex = lootTableView.getSelectionModel().getSelectedIndex();


                LootEditor.getInstance().getLootContainerAccessObject(
                                definition.getType()
                ).delete(selectedContainer);
                LootEditor.getInstance().getLootContainerMetaAccessObject(
                                definition.getType()
                ).delete(definition);
                // The table row goes only after both stores have deleted their records.
                lootTableView.getItems().remove(selectedIndex);
            }
        });
    }


    @Override
    public void onLoad() {
        // Definitions from the four type stores are joined in the order NPC, ITEM, OBJECT, MISC,
        // which sets the table's starting order.
        List<LootContainerDefinition> containers = new ArrayList<>();
        containers.addAll(LootEditor.getInstance()
                .getLootContainerMetaAccessObject(LootContainerType.NPC)
                .getAllEntries()
        );
        containers.addAll(LootEditor.getInstance()
                .getLootContainerMetaAccessObject(LootContainerType.ITEM)
                .getAllEntries()
        );
        containers.addAll(LootEditor.getInstance()
                .getLootContainerMetaAccessObject(LootContainerType.OBJECT)
                .getAllEntries()
        );
        containers.addAll(LootEditor.getInstance()
                .getLootContainerMetaAccessObject(LootContainerType.MISC)
                .getAllEntries()
        );

        // Bound once on load; later adds, edits and removes change this list through getItems.
        lootTableView.itemsProperty().bind(
                new SimpleObjectProperty<>(
                        FXCollections.observableList(
                                containers
                        )
                )
        );
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onChange() {

    }

    @Override
    public void backgroundLoad() {

    }

}
