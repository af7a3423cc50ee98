/*
 * Wizard page for picking loot tables: the left list shows a table for each loot table context in
 * LootTableProvider, the right list shows the chosen ones, and FXML-wired handlers move tables
 * between them. Both lists sit behind FilteredLists driven by their search fields, which match a
 * table's context name or its table id. The chosen list is the same object stored in the wizard
 * settings under "tables". The constructor loads the FXML before building the lists, and
 * initialize defers the list wiring with Platform.runLater.
 */
package org.bramefen.app.editor.l.gui.control.dialog.wizard.loot.table.prune;

import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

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
import org.bribemex.api.model.LootTable;
import org.bramefen.app.editor.l.gui.control.listview.cell.LootTableCell;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;

@FXMLController(fxmlPath = "fxml/control/dialog/wizard/prune/table-page.fxml")
public class PruneTablePage extends AnchorPane implements Initializable {

    @FXML
    private TextField tableSearchField;

    @FXML
    private TextField addedSearchField;

    @FXML
    private ListView<LootTable> tableListView;

    @FXML
    private ListView<LootTable> addedListView;

    @FXML
    private Label headerLabel;

    private final ObservableList<LootTable> addedLootTables;

    private final ObservableList<LootTable> lootTables;

    private final Wizard wizardBase;

    private final FilteredList<LootTable> filteredList;
    private final FilteredList<LootTable> addedFilteredList;

    @FXML
    public void addAll() {
        tableListView.getItems().forEach(context -> {
            // Only tables visible under the current search are considered, and any whose table id
            // already appears in the chosen list is skipped.
            if (addedLootTables.stream().noneMatch(added -> added.getTableId() == context.getTableId())) {
                addedLootTables.add(context);
            }
        });
        addedListView.refresh();
    }

    @FXML
    public void removeAll() {
        addedLootTables.clear();
        addedListView.refresh();
    }

    @FXML
    public void add() {
        // The selected tables are appended as they are, without the id check that addAll applies.
        addedLootTables.addAll(tableListView.getSelectionModel().getSelectedItems());
        addedListView.refresh();
    }

    @FXML
    public void remove() {
        // Tables are removed from the backing list, and the refresh redraws the right-hand cells.
        addedLootTables.removeAll(addedListView.getSelectionModel().getSelectedItems());
        addedListView.refresh();
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // The wiring is deferred to a later FX pulse, after the constructor has assigned
        // filteredList and addedFilteredList, which happens only after FXMLFactory.createNode.
        Platform.runLater(() -> {
            addSearchListener(tableSearchField, filteredList);
            addSearchListener(addedSearchField, addedFilteredList);
            tableListView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            addedListView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            tableListView.setCellFactory(listView -> new LootTableCell());
            addedListView.setCellFactory(listView -> new LootTableCell());
            tableListView.setItems(filteredList);
            addedListView.setItems(addedFilteredList);

        });
    }

    private void addSearchListener(TextField textField, FilteredList<LootTable> filter) {
        textField.textProperty().addListener((observable, oldValue, newValue) -> {
            final var value = textField.getText();
            filter.setPredicate(context -> {
                // An empty or cleared field shows every table again.
                if (newValue == null || newValue.isEmpty()) {
                    return true;
                }

                final String lowerCaseFilter = value.toLowerCase();

                // The display name is not on LootTable itself. It is looked up through the
                // provider by table id for each table, each time the predicate is evaluated.
                if (LootTableProvider.getInstance().getLootTableContext(context.getTableId()).getName().toLowerCase().contains(lowerCaseFilter)) {
                    return true;
                }

                // The table id is matched as a decimal substring, so "5" matches ids 5, 15 and 50.
                if (String.valueOf(context.getTableId()).toLowerCase().contains(lowerCaseFilter)) {
                    return true;
                }

                return false;
            });
        });
    }

    public PruneTablePage(Wizard wizardBase) {
        this(wizardBase, "Select the Tables to Prune" , "Prune Wizard");
    }

    public PruneTablePage(Wizard wizardBase, String header , String title) {
        // This must run before headerLabel is used below, because headerLabel is injected from
        // FXML.
        FXMLFactory.createNode(this);
        this.wizardBase = wizardBase;
        addedLootTables = FXCollections.observableList(new ArrayList<>());
        // Each provider value is turned into its LootTable through getLootTable. The values are
        // read once here, so tables added later do not appear in this page.
        lootTables = FXCollections.observableList(LootTableProvider.getInstance().valuesProperty().getValue().stream().map(context ->
                LootTableProvider.getInstance().getLootTable(context.getLootTable())).collect(Collectors.toList()));
        filteredList = new FilteredList<>(lootTables, p -> true);
        addedFilteredList = new FilteredList<>(addedLootTables, p -> true);
        // The live chosen list is stored rather than a copy, so later changes to the selection
        // show through this setting.
        this.wizardBase.getSettings().put("tables", addedLootTables);
        headerLabel.setText(header);
        this.wizardBase.setTitle(title);
    }
}
