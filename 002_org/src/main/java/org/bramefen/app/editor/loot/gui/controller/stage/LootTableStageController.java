/*
 * Lets the user list, search and create loot tables. onLoad fills the table view from the stored
 * definitions and wires up the search field, and newItem opens the creation dialog. A form with no
 * lookup text stores a definition and an empty table at once. Otherwise a FetchLootTableTask is
 * built from the lookup, and addDefinition runs it behind a loading dialog before storing
 * anything. Both paths write the definition through the meta access object and the rows through
 * the table access object, then add the definition to the view.
 */
package org.bramefen.app.editor.loot.gui.controller.stage;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.concurrent.Task;
import javafx.fxml.FXML;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.dialog.LoadingDialog;
import org.galrevio.app.fx.controls.dialog.form.impl.ExceptionDialog;
import org.galrevio.app.fx.controls.field.AutoCompleteTextField;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.galrevio.app.fx.scene.AbstractInitializableSceneBase;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.PotentialItem;
import org.bribemex.api.wiki.search.SearchContext;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.gui.control.dialog.CreateLootTableDialog;
import org.bramefen.app.editor.loot.gui.control.table.MetaLootTableView;
import org.bramefen.app.editor.loot.gui.task.FetchLootTableTask;
import org.bramefen.app.editor.loot.model.loot.LootTableCreationForm;
import org.bramefen.app.editor.loot.model.loot.LootTableDefinition;

@FXMLController(fxmlPath = "fxml/stage/loot-table-stage.fxml")
public class LootTableStageController extends AbstractInitializableSceneBase {

    @FXML
    private MetaLootTableView lootTableView;

    @FXML
    private AutoCompleteTextField searchField;

    @FXML
    public void newItem() {
        AbstractDialogBase<LootTableCreationForm> dialog = new CreateLootTableDialog();
        Optional<LootTableCreationForm> optional = dialog.showAndWait();
        optional.ifPresent(value -> {
            // A null or empty lookup means nothing is fetched, so the definition and an empty
            // LootTable with the same id are stored right away.
            if (value.getLookup() == null || value.getLookup().isEmpty()) {
                LootEditor.getInstance().getLootTableMetaAccessObject().create(new LootTableDefinition(
                        value.getId(),
                        value.getName(),
                        value.getInfo()));
                LootEditor.getInstance().getLootTableAccessObject().create(
                        new LootTable(value.getId(), new ArrayList<>()));
                lootTableView.getItems().add(new LootTableDefinition(
                        value.getId(),
                        value.getName(),
                        value.getInfo()));
                lootTableView.refresh();
            } else {
                try {
                    // A lookup that parses as an int, such as "123", becomes the search term
                    // "Special:Lookup?type=item&id=123". Text with letters or spaces fails to
                    // parse and goes to the catch branch instead.
                    int itemID = Integer.parseInt(value.getLookup());
                    Task<List<PotentialItem>> task = new FetchLootTableTask(new SearchContext.SearchContextBuilder(
                            SearchContext.GameType.OSRS,
                            1)
                            .withSearchTerm("Special:Lookup?type=item&id=" + itemID)
                            .withExceptions(value.getTableExceptions())
                            .connect()
                    );
                    addDefinition(new LootTableDefinition(
                            value.getId(),
                            value.getName(),
                            value.getInfo()), task);
                } catch (NumberFormatException e) {
                    // Any lookup that is not a number, such as a plain name, is used as the search
                    // term unchanged; both branches pass the form's table exceptions to the
                    // search.
                    Task<List<PotentialItem>> task = new FetchLootTableTask(new SearchContext.SearchContextBuilder(
                            SearchContext.GameType.OSRS,
                            1)
                            .withSearchTerm(value.getLookup())
                            .withExceptions(value.getTableExceptions())
                            .connect());
                    addDefinition(new LootTableDefinition(
                            value.getId(),
                            value.getName(),
                            value.getInfo()), task);
                }
            }

        });
    }

    @Override
    public void onLoad() {
        // The view's items become an observable list backed by the list that getAllEntries
        // returned, so rows added later through getItems go into that same list.
        lootTableView.itemsProperty().bind(new SimpleObjectProperty<>(FXCollections.observableList(
                LootEditor.getInstance().getLootTableMetaAccessObject().getAllEntries()
        )));
        // The search candidates are the lowercased names present when the stage loads.
        lootTableView.getItems().forEach(definition -> {
            searchField.getEntries().add(definition.getName().toLowerCase());
        });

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

    /**
     * Runs the fetch task behind a loading dialog and stores something only when the dialog
     * returns a row list; an empty result leaves storage and the view untouched.
     */
    private void addDefinition(LootTableDefinition definition, Task<List<PotentialItem>> task) {
        AbstractDialogBase<List<PotentialItem>> loadingDialog = new LoadingDialog<>(task);
        Optional<List<PotentialItem>> definitionOptional = loadingDialog.showAndWait();
        // A ClassCastException thrown while storing the result is shown to the user in an
        // exception dialog instead of being propagated.
        try {
            definitionOptional.ifPresent(value -> {
                // A definition already stored under this id refuses this one, and its table keeps
                // its rows.
                boolean stored = LootEditor.getInstance().getLootTableMetaAccessObject().read(definition.getLootTable()) != null;
                LootEditor.getInstance().getLootTableMetaAccessObject().create(definition);
                if (!stored)
                    LootEditor.getInstance().getLootTableAccessObject().create(
                            new LootTable(definition.getLootTable(), value));
                // The view gains this row whether or not its id was already stored.
                lootTableView.getItems().add(definition);
                lootTableView.refresh();
            });
        } catch (ClassCastException e) {
            new ExceptionDialog(new NullPointerException("Failed to load loot table")).show();
        }
    }

    /**
     * Adds a {@link ChangeListener} to the {@link AutoCompleteTextField} search field.
     * <p>
     * Listens for changes in the text and selects the effected row in the tableview if it is present in the dataset.
     */
    private void addSearchListener() {
        searchField.textProperty().addListener((observable, oldValue, newValue) -> {
            // Empty text keeps the current selection. Otherwise one row whose lowercased name
            // contains the lowercased text is selected and scrolled into view; for example, "gob"
            // matches "Goblin".
            if (!newValue.isEmpty()) {

                lootTableView.getItems()
                        .stream()
                        .filter(definition -> definition.getName()
                                .toLowerCase()
                                .contains(newValue.toLowerCase()))
                        .findAny()
                        .ifPresent(definition -> {
                            lootTableView.getSelectionModel().select(definition);
                            lootTableView.scrollTo(definition);
                        });
            }
        });
    }
}
