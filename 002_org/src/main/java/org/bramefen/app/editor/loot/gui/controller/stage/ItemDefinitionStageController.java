/*
 * Page for item definitions: a table of every stored definition, a search field that jumps to a
 * matching name, and two ways to add a definition. One looks an item up on the wiki by id or by
 * name in a background task behind a loading dialog; the other builds one by hand in a form. Both
 * write the new definition to the item store and append it to the table, whose list is built from
 * the store's entries on load.
 */
package org.bramefen.app.editor.loot.gui.controller.stage;

import java.util.ArrayList;
import java.util.Optional;

import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.concurrent.Task;
import javafx.fxml.FXML;

import org.controlsfx.dialog.ExceptionDialog;
import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.dialog.LoadingDialog;
import org.galrevio.app.fx.controls.dialog.form.impl.StringInputDialog;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.galrevio.app.fx.scene.AbstractInitializableSceneBase;
import org.bribemex.api.wiki.search.SearchContext;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.gui.control.dialog.ItemDefinitionDialog;
import org.bramefen.app.editor.loot.gui.control.field.ItemAutoCompleteTextField;
import org.bramefen.app.editor.loot.gui.control.table.ItemTableView;
import org.bramefen.app.editor.loot.gui.task.FetchItemTask;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;

@FXMLController(
        fxmlPath = "fxml/stage/item-definition-stage.fxml"
)
public class ItemDefinitionStageController extends AbstractInitializableSceneBase {

    @FXML
    private ItemTableView itemTableView;
    @FXML
    private ItemAutoCompleteTextField searchField;


    @FXML
    public void newItem() {
        AbstractDialogBase<String> dialog = new StringInputDialog("New Item Definition", "Create a new item definition with the wiki.");
        Optional<String> optional = dialog.showAndWait();

        optional.ifPresent(value -> {
            try {
                // Input that parses as an int becomes a lookup by id, e.g. "123" searches
                // Special:Lookup?type=item&id=123; input such as "abc" fails to parse and is
                // searched as a name.
                int itemID = Integer.parseInt(value);
                Task<ItemDefinition> task = new FetchItemTask(
                        new SearchContext.SearchContextBuilder(SearchContext.GameType.OSRS,1)
                                .withSearchTerm("Special:Lookup?type=item&id=".concat(String.valueOf(itemID)))
                                .connect()
                );
                addDefinition(task);
            } catch (NumberFormatException e) {
                // Not a numeric id, search by name instead
                Task<ItemDefinition> task = new FetchItemTask(
                        new SearchContext.SearchContextBuilder(SearchContext.GameType.OSRS,1)
                                .withSearchTerm(value)
                                .connect()
                );
                addDefinition(task);
            }

        });
    }

    @FXML
    public void newCustomItem() {
        // The form starts from a definition built from an empty list, so the user fills in every
        // field.
        AbstractDialogBase<ItemDefinition> dialog = new ItemDefinitionDialog(
                new ItemDefinition.ItemDefinitionBuilder(
                        new ArrayList<>()
                ).build()
        );
        Optional<ItemDefinition> optional = dialog.showAndWait();

        optional.ifPresent(definition -> {
            // Here the table is updated before the store, the reverse of the wiki path; either way
            // both end up holding the definition.
            itemTableView.getItems().add(definition);
            LootEditor.getInstance().getItemDefinitionAccessObject().create(definition);
        });
    }

    private void addSearchListener() {
        searchField.textProperty().addListener((observable, oldValue, newValue) -> {
            // Empty text is skipped; otherwise a definition whose lower-cased name contains the
            // lower-cased text is selected and scrolled to, e.g. "dag" matches "Dagger". With no
            // match the selection stays as it was.
            if (!newValue.isEmpty())
                itemTableView.getItems().stream().filter(definition ->
                        definition.getName().toLowerCase().contains(newValue.toLowerCase())
                ).findAny().ifPresent(definition -> {
                    itemTableView.getSelectionModel().select(definition);
                    itemTableView.scrollTo(definition);
                });
        });
    }

    private void addDefinition(Task<ItemDefinition> task) {
        AbstractDialogBase<ItemDefinition> loadingDialog = new LoadingDialog<>(task);
        // showAndWait blocks until the loading dialog closes; its result holds the fetched
        // definition when one is present.
        Optional<ItemDefinition> definitionOptional = loadingDialog.showAndWait();

        // A cast failure while unpacking the result is reported as an exception dialog saying the
        // definition failed to load.
        try {
            definitionOptional.ifPresent(definition -> {
                LootEditor.getInstance().getItemDefinitionAccessObject().create(definition);
                itemTableView.getItems().add(definition);
                itemTableView.refresh();
            });
        } catch (ClassCastException e) {
            new ExceptionDialog(new NullPointerException("Failed to load item definition")).show();
        }
    }


    @Override
    public void onLoad() {
        // Bound once to a fixed property, so the table's list is set only here and later adds go
        // into that same list.
        itemTableView.itemsProperty().bind(new SimpleObjectProperty<>(
                FXCollections.observableList(
                        LootEditor.getInstance().getItemDefinitionAccessObject().getAllEntries()
                )
        ));
        // Search suggestions are taken once here, lower-cased, so definitions added later are not
        // suggested.
        itemTableView.getItems().forEach(definition -> searchField.getEntries().add(definition.getName().toLowerCase()));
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

}
