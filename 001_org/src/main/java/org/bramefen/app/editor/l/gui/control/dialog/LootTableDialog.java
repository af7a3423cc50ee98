/*
 * Edits a loot table's potential items in a table view with a search filter. The observable list
 * wraps the table's own item list and the filtered list views it. Every add, remove or edit
 * therefore goes through potentialItems and uses getSourceIndex to turn a visible row into a
 * position in the full list. Quantity and weight edits also re-register the table context with the
 * provider, and validate hands back the same list.
 */
package org.bramefen.app.editor.l.gui.control.dialog;

import java.util.List;
import java.util.Optional;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.fxml.FXML;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.dialog.ConfirmActionDialog;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.PotentialItem;
import org.bramefen.app.editor.l.gui.control.table.LootTableView;
import org.bramefen.app.editor.l.model.entity.item.Item;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;
import org.bramefen.app.editor.l.model.entity.loot.LootTableContext;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;

@FXMLController(fxmlPath = "fxml/control/dialog/loot-table-dialog.fxml")
public class LootTableDialog extends AbstractDialogBase<List<PotentialItem>> {

    @FXML
    private TextField searchField;

    @FXML
    private LootTableView lootTableView;

    @FXML
    private Label showingLabel;

    /**
     * potentialItems and filteredList are built in the constructor, before backgroundLoad installs
     * the handlers that use them.
     */
    private final LootTable lootTable;
    private final FilteredList<PotentialItem> filteredList;
    private final ObservableList<PotentialItem> potentialItems;

    @Override
    public void onLoad() {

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

    @FXML
    public void deleteRow() {
        // Deletes only after confirmation and only when a row is selected. The selected visible
        // index is mapped to its index in the unfiltered list before removal.
        Optional<Boolean> optional = new ConfirmActionDialog()
                .showAndWait();

        optional.ifPresent(confirm -> {
            if(confirm && lootTableView.getSelectionModel().getSelectedItem() != null) {
                potentialItems.remove(filteredList.getSourceIndex(lootTableView.getSelectionModel().getSelectedIndex()));
            }
        });
    }

    @FXML
    public void addLoot() {
        // The new item goes to the end of the full list and appears in the view only if it passes
        // the current search.
        Optional<PotentialItem> optional = new BasicLootDialog()
                .showAndWait();

        optional.ifPresent(potentialItem -> {
            potentialItems.add(potentialItem);
            lootTableView.refresh();
        });
    }

    @FXML
    public void viewRow() {
        PotentialItem selectedItem = lootTableView.getSelectionModel().getSelectedItem();
        if (selectedItem == null) {
            return;
        }
        // The source index is taken before the dialog opens, so the edit replaces the same entry
        // that was selected.
        int index = filteredList.getSourceIndex(lootTableView.getSelectionModel().getSelectedIndex());

        AbstractDialogBase<PotentialItem> lootDialog =
                new BasicLootDialog(selectedItem);

        Optional<PotentialItem> optional = lootDialog.showAndWait();

        optional.ifPresent(potentialItem -> {
            // Removing and then adding at the same index swaps in the edited item while keeping
            // its position.
            potentialItems.remove(index);
            potentialItems.add(index, potentialItem);
        });
    }

    @FXML
    public void clearTable() {

    }

    @Override
    public void backgroundLoad() {

        // The PotentialItem is rebuilt with the new quantity and the old id and roll, then set at
        // the row's source index. The context is then removed and added again with the updated
        // item list, so the provider holds the change.
        lootTableView.getQuantityTableColumn().setOnEditCommit(event -> {
            PotentialItem oldItem = event.getRowValue();
            PotentialItem item = new PotentialItem(oldItem.getItemId(), event.getNewValue(), oldItem.getRoll());
            int index = filteredList.getSourceIndex(event.getTablePosition().getRow());
            potentialItems.set(index, item);
            LootTableContext context = LootTableProvider.getInstance().getLootTableContext(lootTable.getTableId());
            LootTableProvider.getInstance().removeLootTableContext(context);
            LootTableProvider.getInstance().addLootTableContext(context, lootTable.getPotentialItems());
        });

        // Works like the quantity handler, keeping the id and amount and replacing the weight.
        lootTableView.getWeightTableColumn().setOnEditCommit(event -> {
            PotentialItem oldItem = event.getRowValue();
            PotentialItem item = new PotentialItem(oldItem.getItemId(), oldItem.getPotentialAmount(), event.getNewValue());
            int index = filteredList.getSourceIndex(event.getTablePosition().getRow());
            potentialItems.set(index, item);
            LootTableContext context = LootTableProvider.getInstance().getLootTableContext(lootTable.getTableId());
            LootTableProvider.getInstance().removeLootTableContext(context);
            LootTableProvider.getInstance().addLootTableContext(context, lootTable.getPotentialItems());
        });

        lootTableView.setItems(filteredList);

        addSearchListener();
    }

    @Override
    public List<PotentialItem> validate() {
        return this.lootTable.getPotentialItems();
    }

    public LootTableDialog(LootTable lootTable) {
        this.lootTable = lootTable;
        addButton(ButtonType.FINISH);
        setTitle("Loot Table - " +
                LootTableProvider.getInstance().getLootTableContext(lootTable.getTableId()).getName());
        // FXCollections.observableList is backed by the given list, so changes made here write
        // straight into lootTable's items.
        potentialItems = FXCollections.observableList(lootTable.getPotentialItems());
        filteredList = new FilteredList<>(potentialItems, p -> true);
    }

    private void addSearchListener() {
        // A null or empty search shows every entry. Otherwise an entry matches when its item name,
        // or its id as text, contains the lower-cased search; for example, "12" matches id 1205.
        searchField.textProperty().addListener((observable, oldValue, newValue) -> {
            String value = searchField.getText();
            filteredList.setPredicate(context -> {
                if (newValue == null || newValue.isEmpty()) {
                    return true;
                }

                Item item = ItemProvider.getInstance().getItem(context.getItemId());

                String lowerCaseFilter = value.toLowerCase();
                if (item.getContext().getName().toLowerCase().contains(lowerCaseFilter)) {
                    return true; // Filter matches item name.
                } else if (String.valueOf(context.getItemId()).toLowerCase().contains(lowerCaseFilter)) {
                    return true; // Filter matches item id.
                } else {
                    return false; // Does not match.
                }
            });
            lootTableView.refresh();
            updateLabel();
        });
    }

    /**
     * With no search, the count is the full list; with a search, it gives the filtered count
     * against the total.
     */
    private void updateLabel() {
        if (searchField.getText().isEmpty()) {
            showingLabel.setText("Showing " + lootTableView.getItems().size() + " entries");
        } else {
            showingLabel.setText("Showing " + filteredList.size() + " entries (filtered from " + lootTable.getPotentialItems().size() + " total entries.)");
        }
    }

}
