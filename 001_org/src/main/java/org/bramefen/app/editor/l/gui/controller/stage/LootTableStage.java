/*
 * Backs the loot table screen. It shows loot table contexts from the shared provider through a
 * filtered list, and each FXML-bound action opens a confirm dialog, wizard or editor dialog, then
 * changes the provider and refreshes the view and the count label. onLoad binds the filtered list
 * to the view, sets the label and installs the search listener, so searching and counting depend
 * on it running after the FXML fields are injected. Import and export move a context and its loot
 * table as a pair of JSON files. Pruning and query-based table creation run as background tasks
 * behind a loading dialog.
 */
package org.bramefen.app.editor.l.gui.controller.stage;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Optional;

import javafx.collections.transformation.FilteredList;
import javafx.fxml.FXML;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.controlsfx.dialog.ExceptionDialog;
import org.controlsfx.dialog.Wizard;
import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.dialog.ConfirmActionDialog;
import org.galrevio.app.fx.controls.dialog.LoadingDialog;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.galrevio.app.fx.scene.AbstractInitializableSceneBase;
import org.bribemex.api.io.fs.ApplicationFileSystem;
import org.bribemex.api.io.json.JsonSerializer;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.PotentialItem;
import org.bramefen.app.editor.l.LootEditor;
import org.bramefen.app.editor.l.gui.control.dialog.EmulationRequestDialog;
import org.bramefen.app.editor.l.gui.control.dialog.EmulationResultDialog;
import org.bramefen.app.editor.l.gui.control.dialog.LootTableDialog;
import org.bramefen.app.editor.l.gui.control.dialog.wizard.loot.table.LootTableWizardBase;
import org.bramefen.app.editor.l.gui.control.dialog.wizard.loot.table.prune.LootTablePruneWizardBase;
import org.bramefen.app.editor.l.gui.control.table.LootTableContextTableView;
import org.bramefen.app.editor.l.gui.task.DropTask;
import org.bramefen.app.editor.l.gui.task.PruneTask;
import org.bramefen.app.editor.l.io.fs.LocalFileSystem;
import org.bramefen.app.editor.l.io.json.LootTableContextJsonSerializer;
import org.bramefen.app.editor.l.io.json.LootTableJsonSerializer;
import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.model.entity.loot.LootTableContext;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;
import org.bramefen.app.editor.l.model.entity.loot.emulator.EmulationRequest;
import org.bramefen.app.editor.l.model.entity.loot.emulator.LootTableEmulator;

@FXMLController(fxmlPath = "fxml/stage/loot-table-stage.fxml")
public class LootTableStage extends AbstractInitializableSceneBase {

    @FXML
    private LootTableContextTableView lootTableView;
    @FXML
    private TextField searchField;
    @FXML
    private Label showingLabel;

    /**
     * Wraps the provider's live list instead of a copy, so contexts the provider adds or removes
     * show up in the view directly. The first predicate accepts every row until the search
     * listener replaces it.
     */
    private final FilteredList<LootTableContext> filteredList = new FilteredList<>(LootTableProvider.getInstance().valuesProperty().getValue(), p -> true);

    @FXML
    public void insert() {

    }

    @FXML
    public void clearTable() {
        // An empty result, from closing the dialog, is treated like a refusal. Only an explicit
        // true clears the provider.
        Optional<Boolean> optional = new ConfirmActionDialog().showAndWait();
        optional.ifPresent(confirm -> {
            if (confirm) {
                LootTableProvider.getInstance().clear();
            }
        });
    }

    @FXML
    public void prune() {
        // The wizard hands back its choices as untyped settings under "tables" and "items", which
        // are cast to lists here.
        Wizard wizard = new LootTablePruneWizardBase();
        wizard.showAndWait().ifPresent(buttonType -> {
            if (buttonType == ButtonType.FINISH) {
                List<LootTable> lootTables = (List<LootTable>) wizard.getSettings().get("tables");
                List<ItemContext> itemContexts = (List<ItemContext>) wizard.getSettings().get("items");
                // Pruning starts only when both lists are non-empty, so an empty choice on either
                // side does nothing. The view is refreshed and the label recounted only when the
                // task reports true.
                if (!lootTables.isEmpty() && !itemContexts.isEmpty()) {
                    AbstractDialogBase<Boolean> loading = new LoadingDialog<>(new PruneTask(lootTables, itemContexts));
                    Optional<Boolean> optional = loading.showAndWait();
                    optional.ifPresent(done -> {
                        if (done) {
                            lootTableView.refresh();
                            updateLabel();
                        }
                    });
                }
            }
        });
    }

    @FXML
    public void importRow() {
        JsonSerializer<LootTableContext> contextJsonSerializer = new LootTableContextJsonSerializer(LootTableContext.class);
        JsonSerializer<LootTable> tableJsonSerializer = new LootTableJsonSerializer(LootTable.class);
        // The file chooser is owned by whichever window is currently showing, or by no window if
        // none is.
        File contextFile = LootEditor.getLootTableContextFileChooser().showOpenDialog(Stage.getWindows().stream().filter(Window::isShowing).findAny().orElse(null));
        if (contextFile != null) {
            // The second file is asked for only after a context file was picked. Cancelling either
            // chooser ends the import with no change.
            File tableFile = LootEditor.getLootTableFileChooser().showOpenDialog(Stage.getWindows().stream().filter(Window::isShowing).findAny().orElse(null));
            if (tableFile != null) {
                try {
                    LootTableContext lootTableContext = contextJsonSerializer.read(contextFile);
                    LootTable lootTable = tableJsonSerializer.read(tableFile);
                    // Both files are read before this check, so a read failure stops the import
                    // before anything is added. The context is added only if no existing context
                    // reports the same loot table, compared with ==. Otherwise an error dialog
                    // names the duplicate.
                    if (LootTableProvider.getInstance().getAllLootTableContexts().stream().noneMatch(context -> context.getLootTable() == lootTableContext.getLootTable())) {
                        // The new row takes its id and name from the context file and its
                        // potential items from the separately chosen table file.
                        LootTableProvider.getInstance().addLootTableContext(lootTableContext, lootTable.getPotentialItems());
                        lootTableView.scrollTo(lootTableContext);
                    } else {
                        new ExceptionDialog(new NullPointerException("Duplicate Loot Table: " + lootTableContext.getLootTable())).show();
                    }
                } catch (IOException e) {
                    // Read failures from either file are only printed, and the provider is left
                    // unchanged.
                    e.printStackTrace();
                }
            }
        }
    }

    @FXML
    public void exportRow() {
        AbstractDialogBase<Boolean> confirm = new ConfirmActionDialog("Confirm Table Export", "Are you sure you'd like to export this table?");
        Optional<Boolean> optional = confirm.showAndWait();
        // The selection is read after the dialog closes whatever the answer. With no row selected,
        // nothing is exported.
        LootTableContext context = lootTableView.getSelectionModel().getSelectedItem();
        if (context == null) {
            return;
        }
        // The full loot table is looked up by the selected context's id before the answer is
        // checked, because the export writes it next to the context.
        LootTable lootTable = LootTableProvider.getInstance().getLootTable(context.getLootTable());
        optional.ifPresent(confirmed -> {
            if (confirmed) {
                JsonSerializer<LootTableContext> contextJsonSerializer = new LootTableContextJsonSerializer(LootTableContext.class);
                JsonSerializer<LootTable> tableJsonSerializer = new LootTableJsonSerializer(LootTable.class);
                // Both files go to the same exports directory with the base name "<table
                // id>-<name>" and differ only by extension. For example, table 12 named "Goblin"
                // becomes 12-Goblin.ctx and 12-Goblin.lt, so exporting the same table again
                // targets the same two paths.
                contextJsonSerializer.write(
                        LocalFileSystem.getInstance()
                                .buildFileRequest()
                                .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                                .inDirectory("loot-editor")
                                .inDirectory("resources")
                                .inDirectory("data")
                                .inDirectory("exports")
                                .withFileName(context.getLootTable() + "-" + context.getName())
                                .withExtension(".ctx")
                                .build()
                                .getFile(),
                        contextJsonSerializer.serialize(context));
                tableJsonSerializer.write(
                        LocalFileSystem.getInstance()
                                .buildFileRequest()
                                .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                                .inDirectory("loot-editor")
                                .inDirectory("resources")
                                .inDirectory("data")
                                .inDirectory("exports")
                                .withFileName(context.getLootTable() + "-" + context.getName())
                                .withExtension(".lt")
                                .build()
                                .getFile(),
                        tableJsonSerializer.serialize(lootTable));
            }
        });
    }

    @FXML
    public void newItem() {
        Wizard wizard = new LootTableWizardBase();

        Optional<ButtonType> optional = wizard.showAndWait();
        optional.ifPresent(buttonType -> {
            if (buttonType == ButtonType.FINISH) {
                // The "id" setting comes back as text and is parsed with Integer.parseInt, which
                // throws NumberFormatException on non-numeric input.
                LootTableContext context = new LootTableContext(Integer.parseInt((String) wizard.getSettings().get("id")),
                        (String) wizard.getSettings().get("name"),
                        (String) wizard.getSettings().get("desc"));
                String query = (String) wizard.getSettings().get("query");
                // Any query other than an empty string or "N/A" (in any case) sends creation
                // through a DropTask. The task gets the new context's fields and the wizard's item
                // and table lists. Without a query, the context is added directly with the
                // wizard's "base" items.
                if (!query.equalsIgnoreCase("N/A") && !query.isEmpty()) {
                    AbstractDialogBase<List<PotentialItem>> taskDialog = new LoadingDialog<>(new DropTask(query,
                            context.getLootTable(),
                            context.getName(),
                            context.getInfo(),
                            (List) wizard.getSettings().get("items"),
                            (List) wizard.getSettings().get("tables")));

                    // Any returned item list, even an empty one, leads to a refresh, a recount and
                    // a scroll to the new context.
                    taskDialog.showAndWait().ifPresent(items -> {
                        lootTableView.refresh();
                        updateLabel();
                        lootTableView.scrollTo(context);
                    });
                } else {
                    // On this direct path the context enters the provider here, which the filtered
                    // list picks up.
                    LootTableProvider.getInstance().addLootTableContext(context, (List<PotentialItem>) wizard.getSettings().get("base"));
                    lootTableView.scrollTo(context);
                }
            }
        });
    }

    @FXML
    public void emulateRow() {
        // Emulation needs a selected row. With none, no dialog opens.
        LootTableContext ctx = lootTableView.getSelectionModel().getSelectedItem();
        if (ctx == null) {
            return;
        }
        // The request dialog is seeded with the full loot table looked up by the selected
        // context's id.
        Optional<EmulationRequest<LootTable>> requestOptional =
                new EmulationRequestDialog<LootTable>(LootTableProvider.getInstance()
                        .getLootTable(ctx.getLootTable()))
                        .showAndWait();
        // The result dialog is titled with the context name and runs an emulator built from the
        // request's rollable, iteration count, magic find and tracking flag. It is opened with
        // show(), so this method returns without waiting for it.
        requestOptional.ifPresent(emulationRequest ->
                new EmulationResultDialog.EmulationResultDialogBuilder(ctx.getName())
                        .withEmulator(
                                new LootTableEmulator(emulationRequest.getRollable(),
                                        emulationRequest.getIterations(),
                                        emulationRequest.getMagicFind(),
                                        emulationRequest.isTracked()))
                        .build()
                        .show());
    }

    @FXML
    public void viewRow() {
        int selectedIndex = lootTableView.getSelectionModel().getSelectedIndex();
        // Indexing into the view's own items keeps this context consistent with the filtered rows
        // the user sees. A missing selection gives index -1, and nothing opens.
        if (selectedIndex < 0) {
            return;
        }
        LootTableContext selectedContext = lootTableView.getItems().get(selectedIndex);

        AbstractDialogBase<List<PotentialItem>> lootTableDialog =
                new LootTableDialog(LootTableProvider.getInstance().getLootTable(lootTableView.getSelectionModel().getSelectedItem().getLootTable()));
        Optional<List<PotentialItem>> optional = lootTableDialog.showAndWait();

        // An edited item list replaces the row by removing the context and adding it back with the
        // new items. The same context object is kept, so the scroll target is still valid.
        // Cancelling the dialog leaves the provider as it was.
        optional.ifPresent(potentialItems -> {
            LootTableProvider.getInstance().removeLootTableContext(selectedContext);
            LootTableProvider.getInstance().addLootTableContext(selectedContext, potentialItems);
            lootTableView.scrollTo(selectedContext);
        });
    }

    @FXML
    public void deleteRow() {
        AbstractDialogBase<Boolean> confirmDialog = new ConfirmActionDialog("Confirm Action", "Are you sure you'd like to delete this record?");
        Optional<Boolean> optional = confirmDialog.showAndWait();
        optional.ifPresent(confirm -> {
            // The selection is checked after the dialog closes, so deletion needs both a true
            // answer and a row still selected.
            if (confirm && lootTableView.getSelectionModel().getSelectedItem() != null) {
                LootTableProvider.getInstance().removeLootTableContext(lootTableView.getSelectionModel().getSelectedItem());
            }
        });
    }

    @Override
    public void onLoad() {
        // Binding the list first lets updateLabel count the view's rows. The listener is added
        // last, so only later typing changes the filter.
        lootTableView.setItems(filteredList);
        updateLabel();
        addSearchListener();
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
        // Each text change installs a new predicate that captures the current text. Null or empty
        // text shows every row. Otherwise a row matches when its lowercased name or its loot table
        // id as text contains the lowercased filter. For example, "12" matches table 112 and also
        // a name like "Area 12".
        searchField.textProperty().addListener((observable, oldValue, newValue) -> {
            final String value = searchField.getText();
            filteredList.setPredicate(context -> {
                if (newValue == null || newValue.isEmpty()) {
                    return true;
                }
                String lowerCaseFilter = value.toLowerCase();

                if (context.getName() != null && context.getName().toLowerCase().contains(lowerCaseFilter)) {
                    return true;
                } else {
                    return String.valueOf(context.getLootTable()).toLowerCase().contains(lowerCaseFilter);
                }
            });
            // The view is redrawn and the count recomputed after every keystroke, so the label
            // follows the current predicate.
            lootTableView.refresh();
            updateLabel();
        });
    }

    /**
     * With an empty search box the label shows the view's row count. Otherwise it shows the
     * filtered size against the provider's total, for example "Showing 3 entries (filtered from 40
     * total entries.)".
     */
    private void updateLabel() {
        if (searchField.getText().isEmpty()) {
            showingLabel.setText("Showing " + lootTableView.getItems().size() + " entries");
        } else {
            showingLabel.setText("Showing " + filteredList.size() + " entries (filtered from " + LootTableProvider.getInstance().getAllLootTableContexts().size() + " total entries.)");
        }
    }
}
