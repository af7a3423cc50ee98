package org.bramefen.app.editor.loot.gui.control.dialog;

import java.util.List;
import java.util.Optional;

import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.ButtonType;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.dialog.ConfirmActionDialog;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.PotentialItem;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.gui.control.field.ItemAutoCompleteTextField;
import org.bramefen.app.editor.loot.gui.control.table.LootTableView;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;

@FXMLController(fxmlPath = "fxml/control/dialog/loot-table-dialog.fxml")
public class LootTableDialog extends AbstractDialogBase<List<PotentialItem>> {

    @FXML
    private ItemAutoCompleteTextField searchField;
    @FXML
    private LootTableView lootTableView;

    private final LootTable lootTable;

    @Override
    public void onLoad() {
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

    @FXML
    public void deleteRow() {
        Optional<Boolean> optional = new ConfirmActionDialog().showAndWait();
        optional.ifPresent(confirm -> {

            if (confirm) {

                int index = lootTableView.getSelectionModel().getSelectedIndex();
                // nothing selected
                if (index < 0) {
                    return;
                }
                // The row leaves the view by its index and lootTable by its item, since sorting the
                // view changes the view's order only.
                PotentialItem item = lootTableView.getItems().remove(index);
                lootTable.getPotentialItems().remove(item);
                lootTableView.refresh();

                // The stored table is replaced by deleting it and creating a new one from the
                // view's items, keeping the same table id.
                LootTable updatedTable = new LootTable(lootTable.getTableId(), lootTableView.getItems());

                LootEditor.getInstance().getLootTableAccessObject().delete(lootTable);
                LootEditor.getInstance().getLootTableAccessObject().create(updatedTable);

            }

        });
    }

    @FXML
    public void newItem() {
        Optional<PotentialItem> optional = new BasicLootDialog().showAndWait();
        optional.ifPresent(potentialItem -> {

            /* Add item to table and list */
            lootTableView.getItems().add(potentialItem);
            // The item is added to both the view and the backing list, so validate returns the new
            // item too.
            lootTable.getPotentialItems().add(potentialItem);

            /* Recreates the table */
            LootEditor.getInstance().getLootTableAccessObject().delete(lootTable);
            LootEditor.getInstance().getLootTableAccessObject().create(lootTable);
            lootTableView.refresh();
        });
    }

    @FXML
    public void viewRow() {
        // nothing selected
        if (lootTableView.getSelectionModel().getSelectedIndex() < 0) {
            return;
        }
        Optional<PotentialItem> optional = new BasicLootDialog(lootTableView.getSelectionModel().getSelectedItem()).showAndWait();
        optional.ifPresent(potentialItem -> {

            int index = lootTableView.getSelectionModel().getSelectedIndex();
            PotentialItem oldItem = lootTableView.getItems().remove(index);
            // The edited item replaces the old one in both lists, keeping the row order: in the
            // view at the selected index, in lootTable at the old item's own index, since sorting
            // the view changes the view's order only.
            lootTableView.getItems().add(index, potentialItem);
            lootTableView.refresh();

            index = lootTable.getPotentialItems().indexOf(oldItem);
            lootTable.getPotentialItems().remove(index);
            lootTable.getPotentialItems().add(index, potentialItem);

            LootEditor.getInstance().getLootTableAccessObject().update(lootTable);
        });
    }

    @FXML
    public void clearTable() {
        Optional<Boolean> optional = new ConfirmActionDialog().showAndWait();
        optional.ifPresent(confirm -> {

            if (confirm) {

                /* Delete table from DAO */
                LootEditor.getInstance().getLootTableAccessObject().delete(lootTable);

                /* Remove all items from table and list */
                lootTableView.getItems().clear();
                lootTable.getPotentialItems().clear();
                lootTableView.refresh();

                /* Re-create table in DAO */
                LootEditor.getInstance().getLootTableAccessObject().create(lootTable);
            }

        });
    }

    @Override
    public void backgroundLoad() {

        // The view gets its own copy of the items read from storage, separate from lootTable's
        // list. Edits are therefore mirrored into lootTable by hand.
        lootTableView.itemsProperty().bindBidirectional(new SimpleObjectProperty<>(FXCollections.observableArrayList(LootEditor.getInstance().getLootTableAccessObject()
                                                                                        .read(lootTable.getTableId()).getPotentialItems())));
        lootTableView.getQuantityTableColumn().setOnEditCommit(event -> {

            PotentialItem oldItem = event.getRowValue();
            PotentialItem item = new PotentialItem(oldItem.getItemId(), event.getNewValue(), oldItem.getRoll());

            /* Updates value in POJO */
            int index = lootTable.getPotentialItems().indexOf(oldItem);
            // The edit replaces the row's item with a new PotentialItem, keeping the item id and
            // roll, in lootTable at the old item's own index and in the view at the row's, then
            // persists the table.
            lootTable.getPotentialItems().remove(index);
            lootTable.getPotentialItems().add(index, item);
            lootTableView.getItems().set(event.getTablePosition().getRow(), item);

            LootEditor.getInstance().getLootTableAccessObject().update(lootTable);
        });

        lootTableView.getWeightTableColumn().setOnEditCommit(event -> {

            PotentialItem oldItem = event.getRowValue();
            PotentialItem item = new PotentialItem(oldItem.getItemId(), oldItem.getPotentialAmount(), event.getNewValue().doubleValue());

            /* Updates value in POJO */
            int index = lootTable.getPotentialItems().indexOf(oldItem);
            lootTable.getPotentialItems().remove(index);
            lootTable.getPotentialItems().add(index, item);
            lootTableView.getItems().set(event.getTablePosition().getRow(), item);

            LootEditor.getInstance().getLootTableAccessObject().update(lootTable);
        });

        // Search suggestions are built once, in lower case, from the items present at load time.
        lootTableView.getItems().forEach(potentialItem -> {
            String name = LootEditor.getInstance().getItemDefinitionLoader().get(potentialItem.getItemId()).getName().toLowerCase();
            searchField.getEntries().add(name);
        });
    }

    @Override
    public List<PotentialItem> validate() {
        return lootTable.getPotentialItems();
    }

    public LootTableDialog(LootTable lootTable) {
        this.lootTable = lootTable;
        addButton(ButtonType.FINISH);
    }

    /**
     * Selects and scrolls to the table rows whose item name contains the search text.
     */
    private void addSearchListener() {

        searchField.textProperty().addListener((observable, oldValue, newValue) -> {

            // Every matching row is selected and scrolled to in turn, so the view ends on the last
            // match.
            if (!newValue.isEmpty()) {

                lootTableView.getItems().forEach(potentialItem -> {

                    // Names are read through the definition loader, as the suggestions above are.
                    ItemDefinition itemDefinition = LootEditor.getInstance().getItemDefinitionLoader().get(potentialItem.getItemId());

                    if (itemDefinition.getName().toLowerCase().contains(newValue.toLowerCase())) {
                        lootTableView.getSelectionModel().select(potentialItem);
                        lootTableView.scrollTo(potentialItem);
                    }

                });
            }
        });
    }
}
