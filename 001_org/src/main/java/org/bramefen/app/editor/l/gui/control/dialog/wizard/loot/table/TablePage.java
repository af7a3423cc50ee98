/*
 * Shows a wizard page listing PotentialItem entries that the user adds through a BasicLootDialog,
 * with a search field that narrows the list by item name or id. The entries live in one observable
 * list, and the ListView displays a FilteredList over it. That unfiltered list is stored in the
 * wizard's settings under loot, so entries hidden by a search stay in the stored list.
 */
package org.bramefen.app.editor.l.gui.control.dialog.wizard.loot.table;

import java.net.URL;
import java.util.ArrayList;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.bribemex.api.model.PotentialItem;
import org.bramefen.app.editor.l.gui.control.dialog.BasicLootDialog;
import org.bramefen.app.editor.l.gui.control.listview.cell.PotentialItemCell;
import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;

@FXMLController(fxmlPath = "fxml/control/dialog/wizard/loot-table/loot-page.fxml")
public class TablePage extends AnchorPane implements Initializable {

    @FXML
    private Label headerLabel;
    @FXML
    private ListView<PotentialItem> lootListView;
    @FXML
    private TextField searchField;

    private final LootTableWizardBase wizardBase;
    /**
     * Backing list owned by this page; the ListView is given only the filtered view over it.
     */
    private final ObservableList<PotentialItem> items;
    private final FilteredList<PotentialItem> filteredList;

    @FXML
    public void viewRow() {
    }

    @FXML
    public void deleteRow() {
    }

    @FXML
    public void addRow() {
        // Nothing is added when the dialog yields no item; an added item passes through the
        // filtered view, and refresh redraws the cells.
        AbstractDialogBase<PotentialItem> lootDialog = new BasicLootDialog();
        Optional<PotentialItem> optional = lootDialog.showAndWait();
        optional.ifPresent(potentialItem -> {
            items.add(potentialItem);
            lootListView.refresh();
        });
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // Deferred for the same reason as on the context page: wizardBase is assigned only after
        // FXMLFactory.createNode returns.
        Platform.runLater(() -> {
            headerLabel.setText("Loot Table Items");

            this.addSearchListener(searchField, filteredList);
            lootListView.setCellFactory(obs -> new PotentialItemCell());
            lootListView.setItems(filteredList);
            wizardBase.getSettings().put("loot", items);
        });
    }

    private void addSearchListener(final TextField textField, final FilteredList<PotentialItem> filter) {
        textField.textProperty().addListener((observable, oldValue, newValue) -> {
            final String value = textField.getText();
            // A new predicate is built on every change of the search text. Empty or null text
            // shows all items; otherwise an item stays only if its context's lowercased name or
            // its id digits contain the lowercased text. For example, the text 12 keeps items with
            // ids 12 or 3120, and items with no context are hidden.
            filter.setPredicate(item -> {
                if (newValue == null || newValue.isEmpty()) {
                    return true;
                }

                // Linear scan over every item context for each listed item, repeated each time the
                // predicate is applied.
                ItemContext context = ItemProvider.getInstance().getAllItemContexts().stream().filter(ctx -> ctx.getId() == item.getItemId()).findAny().orElse(null);

                final String lowerCaseFilter = value.toLowerCase();
                if (context != null) {
                    if (context.getName().toLowerCase().contains(lowerCaseFilter)) {
                        return true;
                    } else if (String.valueOf(context.getId()).toLowerCase().contains(lowerCaseFilter)) return true;
                }

                return false;
            });
        });
    }

    public TablePage(final LootTableWizardBase wizardBase) {
        FXMLFactory.createNode(this);
        this.wizardBase = wizardBase;
        items = FXCollections.observableList(new ArrayList<>());
        // The predicate p -> true shows every item until a search runs.
        filteredList = new FilteredList<>(items, p -> true);
    }

}
