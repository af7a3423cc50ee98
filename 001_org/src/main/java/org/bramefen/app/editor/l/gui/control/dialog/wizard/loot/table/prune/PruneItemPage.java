/*
 * Wizard page for picking items: the left list shows the item contexts from ItemProvider, the
 * right list shows the chosen ones, and FXML-wired handlers move entries between them. Each list
 * sits behind a FilteredList whose predicate a search field replaces on every text change,
 * matching name or id case-insensitively. The chosen list is the same object stored in the wizard
 * settings under "items", so any reader of that setting sees the current selection. The
 * constructor loads the FXML before building the lists, and initialize defers the list wiring with
 * Platform.runLater.
 */
package org.bramefen.app.editor.l.gui.control.dialog.wizard.loot.table.prune;

import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

import org.controlsfx.dialog.Wizard;
import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.bramefen.app.editor.l.gui.control.listview.cell.ItemContextCell;
import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;

@FXMLController(fxmlPath = "fxml/control/dialog/wizard/prune/item-page.fxml")
public class PruneItemPage extends AnchorPane implements Initializable {

    @FXML
    private TextField tableSearchField;

    @FXML
    private TextField addedSearchField;

    @FXML
    private ListView<ItemContext> tableListView;

    @FXML
    private ListView<ItemContext> addedListView;

    @FXML
    private Label headerLabel;

    /**
     * Backing list of the chosen items; it is both the source of addedFilteredList and the value
     * under "items" in the wizard settings.
     */
    private final ObservableList<ItemContext> addedItems;

    private final ObservableList<ItemContext> items;

    private final Wizard wizardBase;

    private final FilteredList<ItemContext> filteredList;
    private final FilteredList<ItemContext> addedFilteredList;

    @FXML
    public void addAll() {
        // tableListView shows filteredList, so only items matching the current search are added.
        // For example, if the filter shows ids 3 and 7 and id 3 is already chosen, only 7 is
        // added.
        tableListView.getItems().forEach(context -> {
            if (addedItems.stream().noneMatch(added -> added.getId() == context.getId())) {
                addedItems.add(context);
            }
        });
        addedListView.refresh();
    }

    @FXML
    public void removeAll() {
        addedItems.clear();
        addedListView.refresh();
    }

    @FXML
    public void add() {
        // No id check happens here, unlike addAll.
        addedItems.addAll(tableListView.getSelectionModel().getSelectedItems());
    }

    @FXML
    public void remove() {
        // Entries are removed from the backing list, and addedFilteredList updates the right-hand
        // view from it.
        addedItems.removeAll(addedListView.getSelectionModel().getSelectedItems());
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // The wiring runs on a later FX pulse, after the constructor has assigned filteredList and
        // addedFilteredList, which happens only after FXMLFactory.createNode.
        Platform.runLater(() -> {
            addSearchListener(tableSearchField, filteredList);
            addSearchListener(addedSearchField, addedFilteredList);
            tableListView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            addedListView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            tableListView.setCellFactory(listView -> new ItemContextCell());
            addedListView.setCellFactory(listView -> new ItemContextCell());
            tableListView.setItems(filteredList);
            addedListView.setItems(addedFilteredList);
        });

    }

    private void addSearchListener(TextField textField, FilteredList<ItemContext> filter) {
        // Each text change installs a fresh predicate, so the FilteredList re-evaluates every
        // entry against the new text.
        textField.textProperty().addListener((observable, oldValue, newValue) -> {
            final var value = textField.getText();
            filter.setPredicate(context -> {
                // An empty or cleared field lets every entry through again.
                if (newValue == null || newValue.isEmpty()) {
                    return true;
                }

                final String lowerCaseFilter = value.toLowerCase();

                if (context.getName().toLowerCase().contains(lowerCaseFilter)) {
                    return true;
                }

                // The id is matched as a decimal substring, so typing "12" matches ids 12, 120 and
                // 312.
                if (String.valueOf(context.getId()).toLowerCase().contains(lowerCaseFilter)) {
                    return true;
                }

                return false;
            });
        });
    }

    public PruneItemPage(Wizard wizardBase) {
        this(wizardBase, "Select the Items to Prune" , "Prune Wizard");
    }

    public PruneItemPage(Wizard wizardBase, String header , String title) {
        // This must run before headerLabel is used below, since headerLabel is an @FXML field.
        FXMLFactory.createNode(this);
        this.wizardBase = wizardBase;
        addedItems = FXCollections.observableList(new ArrayList<>());
        // The items are copied into a new list when the page is built, so items added to the
        // provider later do not appear.
        items = FXCollections.observableArrayList(ItemProvider.getInstance().getAllItemContexts());
        filteredList = new FilteredList<>(items, p -> true);
        addedFilteredList = new FilteredList<>(addedItems, p -> true);
        headerLabel.setText(header);
        this.wizardBase.getSettings().put("items", addedItems);
        this.wizardBase.setTitle(title);
    }
}
