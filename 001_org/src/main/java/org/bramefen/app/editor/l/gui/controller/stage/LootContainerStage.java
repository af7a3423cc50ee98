/*
 * Shows loot container contexts from the shared LootContainerProvider in a searchable table, with
 * handlers to add, edit, delete, clear and emulate them. The table's items are a filtered view of
 * the provider's live list, so provider changes appear in the table; the search field swaps the
 * filter's predicate and recounts the entry label. Adding and editing both go through
 * LootContainerWizardBase and build a new context with a fresh UUID from the wizard's settings.
 * Emulation looks up the selected row's weighted container and shows its results in a dialog.
 */
package org.bramefen.app.editor.l.gui.controller.stage;

import java.util.ArrayList;
import java.util.Map;
import java.util.Optional;

import javafx.collections.transformation.FilteredList;
import javafx.fxml.FXML;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import org.controlsfx.dialog.Wizard;
import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.dialog.ConfirmActionDialog;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.galrevio.app.fx.scene.AbstractInitializableSceneBase;
import org.bribemex.api.model.LootTableContainer;
import org.bramefen.app.editor.l.gui.control.dialog.EmulationRequestDialog;
import org.bramefen.app.editor.l.gui.control.dialog.EmulationResultDialog;
import org.bramefen.app.editor.l.gui.control.dialog.wizard.loot.container.LootContainerWizardBase;
import org.bramefen.app.editor.l.gui.control.table.LootContainerContextTableView;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerContext;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerType;
import org.bramefen.app.editor.l.model.entity.loot.container.WeightedLootTableContainer;
import org.bramefen.app.editor.l.model.entity.loot.emulator.EmulationRequest;
import org.bramefen.app.editor.l.model.entity.loot.emulator.LootTableContainerEmulator;
import org.bramefen.app.editor.l.util.IDManager;

@FXMLController(fxmlPath = "fxml/stage/loot-container-stage.fxml")
@SuppressWarnings("unused")
public class LootContainerStage extends AbstractInitializableSceneBase {

    @FXML
    private TextField searchField;

    @FXML
    private LootContainerContextTableView lootTableView;

    @FXML
    private Label showingLabel;

    /**
     * Filters the provider's live list of contexts; the starting predicate accepts every row. This
     * field is created before the constructor body runs.
     */
    private final FilteredList<LootContainerContext> filteredList = new FilteredList<>
            (LootContainerProvider.getInstance().valuesProperty().get(), p -> true);

    @FXML
    public void newItem() {
        // On Finish, the name, info, type, id and tables map are read from the wizard settings.
        // The id is parsed with Integer.parseInt, so non-numeric text throws
        // NumberFormatException, and each new context gets its own UUID from IDManager.
        Wizard wizard = new LootContainerWizardBase();

        wizard.showAndWait().ifPresent(buttonType -> {
            if (buttonType == ButtonType.FINISH) {
                String name = (String) wizard.getSettings().get("name");
                String info = (String) wizard.getSettings().get("info");
                LootContainerType type = (LootContainerType) wizard.getSettings().get("type");

                LootContainerProvider.getInstance().addLootContainerContext(new LootContainerContext
                        (name, info, type, Integer.parseInt((String) wizard.getSettings().get("id")),
                                IDManager.getUUID()), (Map) wizard.getSettings().get("tables"));
            }
        });
    }

    @FXML
    public void emulateRow() {
        // With no row selected nothing is emulated.
        LootContainerContext definition = lootTableView.getSelectionModel().getSelectedItem();
        if (definition == null)
            return;

        // The container is fetched by the row's container id and type, not by the row object
        // itself.
        WeightedLootTableContainer container = LootContainerProvider.getInstance()
                .getLootContainer(definition.getContainerId(), definition.getType());

        Optional<EmulationRequest<LootTableContainer>> requestOptional = new EmulationRequestDialog<LootTableContainer>(container)
                .showAndWait();


        // Only a completed request opens results. The emulator gets the request's rollable,
        // iteration count, magic find and tracking flag, along with the row's type, and show()
        // returns without waiting for the dialog to close.
        requestOptional.ifPresent(emulationRequest-> {
            new EmulationResultDialog.EmulationResultDialogBuilder(definition.getName())
                            .withType(definition.getType())
                            .withEmulator(new LootTableContainerEmulator(emulationRequest.getRollable(),
                                   emulationRequest.getIterations(), emulationRequest.getMagicFind(), emulationRequest.isTracked(),
                                    definition.getType())).
                            build().show();
        });

    }

    @FXML
    public void viewRow() {
        // A negative index means no row is selected, so nothing opens.
        int index = lootTableView.getSelectionModel().getSelectedIndex();
        if (index < 0)
            return;
        // The wizard starts from the selected context; the index is kept for the removal after
        // Finish.
        Wizard wizard = new LootContainerWizardBase(lootTableView.
                getSelectionModel().getSelectedItem());

        wizard.showAndWait().ifPresent(buttonType -> {
            if (buttonType == ButtonType.FINISH) {
                // Editing replaces rather than modifies: the old context at the saved index is
                // removed from the provider, and a new one with a fresh UUID is added from the
                // wizard's settings.
                LootContainerProvider.getInstance().removeLootContainerContext(lootTableView.getItems().get(index));

                String name = (String) wizard.getSettings().get("name");
                String info = (String) wizard.getSettings().get("info");
                LootContainerType type = (LootContainerType) wizard.getSettings().get("type");

                LootContainerProvider.getInstance().addLootContainerContext(new LootContainerContext
                        (name, info, type, Integer.parseInt((String) wizard.getSettings().get("id")),
                                IDManager.getUUID()), (Map) wizard.getSettings().get("tables"));
            }
        });
    }

    @FXML
    public void viewMetrics() {
    }


    @FXML
    public void clearTable() {
        // Nothing is removed unless the confirmation returns true.
        AbstractDialogBase<Boolean> confirmDialog = new ConfirmActionDialog("Clear Table", "Are you sure you want to clear the table?");

        Optional<Boolean> optional = confirmDialog.showAndWait();

        optional.ifPresent(confirm -> {
            if (confirm) {
                // Removes each visible row from the provider. The rows are copied first, since the
                // table shows a live view of the provider's list. Rows hidden by the search filter
                // are kept.
                new ArrayList<>(lootTableView.getItems()).forEach(context -> {
                    LootContainerProvider.getInstance().removeLootContainerContext(context);
                });
            }
        });
    }

    @FXML
    public void deleteRow() {
        Optional<Boolean> optional = new ConfirmActionDialog().showAndWait();

        optional.ifPresent(confirm -> {
            // Removal needs both a confirmed dialog and a selected row.
            if (confirm && lootTableView.getSelectionModel().getSelectedItem() != null) {
                LootContainerProvider.getInstance().removeLootContainerContext(lootTableView.getSelectionModel().getSelectedItem());
            }
        });
    }

    @Override
    public void onLoad() {
        // Items are set before the label is counted, so the first count reflects the filtered
        // list.
        lootTableView.setItems(filteredList);
        addSearchListener();

        updateLabel();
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

    private void addSearchListener() {
            // Each edit replaces the predicate. Empty text shows all rows; otherwise a row stays
            // when its name (if not null) or its container id as text contains the search,
            // ignoring case. For example, typing 7 keeps container id 17 even when its name has no
            // 7.
            searchField.textProperty().addListener((observableValue, oldValue, newValue) -> {
                String value = searchField.getText();

                filteredList.setPredicate(context -> {
                    if (newValue == null || newValue.isEmpty())
                        return true;

                    String lowerCaseFilter = value.toLowerCase();

                    if (context.getName() != null && context.getName().
                            toLowerCase().contains(lowerCaseFilter))
                        return true;
                    else if (String.valueOf(context.getContainerId()).toLowerCase().contains(lowerCaseFilter))
                        return true;

                    return false;
                });

                lootTableView.refresh();
                updateLabel();
            });
    }

    /**
     * An empty search shows the table's row count; any other search shows the filtered count
     * against the provider's total.
     */
    private void updateLabel() {
        if (searchField.getText().isEmpty())
            showingLabel.setText("Showing " + lootTableView.getItems().size() + " entries");
        else {
            showingLabel.setText("Showing " + filteredList.size() + " entries " +
                    "(filtered from " + LootContainerProvider.getInstance().getAllLootContainerContexts().size() + " total entries.)");
        }
    }

    /**
     * Prints the provider's list size to standard output when the controller is constructed.
     */
    public LootContainerStage() {
        System.out.println("FILTER: " + LootContainerProvider.getInstance().valuesProperty().get().size());
    }

}
