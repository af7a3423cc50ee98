/*
 * Builds the wizard page that assigns loot tables to a container, with a list of all known tables
 * on one side and the tables already added on the other. Each added table gets a weight taken from
 * the tier chosen in the tier box, kept in a map from table id to weight. The constructor seeds
 * that map and the added list from the container's existing weight map and publishes the map under
 * the "tables" key of the wizard's settings. Because the same map instance is stored there, later
 * add and remove calls change what the wizard sees without storing it again. Both lists can be
 * narrowed by a search field matching table name or id.
 */
package org.bramefen.app.editor.l.gui.control.dialog.wizard.loot.container;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.bribemex.api.Range;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.l.gui.control.choicebox.TierChoiceBox;
import org.bramefen.app.editor.l.gui.control.listview.cell.LootTableCell;
import org.bramefen.app.editor.l.gui.control.listview.cell.LootTableTierCell;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerProvider;

@SuppressWarnings("unchecked")
@FXMLController(fxmlPath = "fxml/control/dialog/wizard/loot-container/table-page.fxml")
public class LootContainerTablePage
    extends
    AnchorPane implements Initializable {


    @FXML
    private TierChoiceBox tierChoiceBox;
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

    /**
     * Table id to weight; this exact instance is the value under "tables" in the wizard settings.
     */
    private final Map<Integer, Double> weightedCollection;
    private final ObservableList<LootTable> addedLootTables;
    private final ObservableList<LootTable> lootTables;

    private final LootContainerWizardBase wizardBase;

    /**
     * Views over lootTables and addedLootTables whose predicates are swapped by the search fields;
     * the list views show these, not the backing lists.
     */
    private final FilteredList<LootTable> filteredList;
    private final FilteredList<LootTable> addedFilteredList;

    @FXML
    public void add () {
        List< LootTable > tables = tableListView.getSelectionModel().getSelectedItems();

        addedLootTables.addAll(tables);
        addedListView.refresh();

        // put replaces any weight already stored for the same table id, so adding a table again
        // updates its weight.
        tables.forEach(lootTable ->
            weightedCollection.put(
                lootTable.getTableId(),
                Range.getDoubleFromRange(tierChoiceBox.getValue().getRange())
            ));
    }

    @FXML
    public void remove () {
        // copy, since removing items changes the live selection
        List< LootTable > tables = new ArrayList<>(addedListView.getSelectionModel().getSelectedItems());

        // removeAll drops every occurrence of each selected table from the added list.
        addedLootTables.removeAll(tables);
        addedListView.refresh();

        // Only tables whose id is already a key in the map are removed from it.
        tables.stream()
            .filter(lootTable -> weightedCollection.keySet().stream()
                .anyMatch(key -> lootTable.getTableId() == key))
            .forEach(lootTable -> weightedCollection.remove(lootTable.getTableId()));
    }

    @Override
    public void initialize ( URL location, ResourceBundle resources ) {

        Platform.runLater(() -> {
            // Starting tier, so add has a tier to read a range from.
            tierChoiceBox.setValue(Tier.CONSTANT);

            addSearchListener(tableSearchField, filteredList);
            addSearchListener(addedSearchField, addedFilteredList);

            tableListView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            addedListView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

            tableListView.setCellFactory(lootTableListView -> new LootTableCell());
            // The added list's cells are given the weight map so each row can use the weight
            // stored for its table.
            addedListView.setCellFactory(lootTableListView -> new LootTableTierCell(weightedCollection));

            tableListView.setItems(filteredList);
            addedListView.setItems(addedFilteredList);

        });
    }


    /**
     * Replaces the filter's predicate on each edit of the search field; an empty or null text
     * shows every table again.
     */
    private void addSearchListener (
        TextField textField,
        FilteredList< LootTable > filter
    ) {
        textField.textProperty()
            .addListener(( observableValue, oldValue, newValue ) ->
            {
                String value = textField.getText();
                filter.setPredicate(context ->
                {

                    if ( newValue == null || newValue.isEmpty() ) {
                        return true;
                    }

                    // Matching is case-insensitive on the table's name from the loot table
                    // provider or on its numeric id; for example "12" matches id 112 and any name
                    // containing "12".
                    String lowerCaseFilter = value.toLowerCase();

                    if ( LootTableProvider.getInstance().getLootTableContext(context.getTableId()).getName().toLowerCase().contains(lowerCaseFilter) ) {
                        return true;
                    } else if ( String.valueOf(context.getTableId()).toLowerCase().contains(lowerCaseFilter) ) {
                        return true;
                    }

                    return false;

                });
            });
    }

    public LootContainerTablePage ( LootContainerWizardBase wizardBase ) {

        FXMLFactory.createNode(this);

        this.wizardBase = wizardBase;

        this.addedLootTables = FXCollections.observableList(new ArrayList<>());
        // Every table known to the loot table provider, looked up through each provider entry.
        this.lootTables = FXCollections.observableList(LootTableProvider.getInstance().valuesProperty()
            .getValue().stream()
            .map(context -> LootTableProvider.getInstance().getLootTable(context.getLootTable()))
            .collect(Collectors.toList()));

        // Predicates start by accepting everything, so both lists show all items until a search is
        // typed.
        this.filteredList = new FilteredList<>(lootTables, p -> true);
        this.addedFilteredList = new FilteredList<>(addedLootTables, p -> true);


        weightedCollection = new HashMap<>();

        // Starts from the existing container's weights, looked up by the context's id and type, so
        // editing a container keeps its current tables.
        weightedCollection.putAll(LootContainerProvider.getInstance()
            .getLootContainer(
                wizardBase.getContext().getContainerId(),
                wizardBase.getContext().getType()
            ).getWeightMap());

        // Each seeded id is resolved to its table so the added list matches the map's keys.
        weightedCollection.keySet().forEach(key ->
            addedLootTables.add(LootTableProvider.getInstance().getLootTable(key)));

        wizardBase.getSettings().put("tables", weightedCollection);

    }


}
