/*
 * Lists items from the shared ItemProvider in a table through a filtered view, with handlers to
 * query, build, delete and clear items. onLoad sets contextFilteredList as the table's items, so
 * changes to the provider's list show up in the table. The search field replaces the filter's
 * predicate on each edit. Each dialog-driven handler acts only when its dialog returns a result.
 */
package org.bramefen.app.editor.l.gui.controller.stage;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import javafx.collections.transformation.FilteredList;
import javafx.fxml.FXML;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import org.controlsfx.dialog.Wizard;
import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.dialog.ConfirmActionDialog;
import org.galrevio.app.fx.controls.dialog.LoadingDialog;
import org.galrevio.app.fx.controls.dialog.form.impl.StringInputDialog;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.galrevio.app.fx.scene.AbstractInitializableSceneBase;
import org.galrevio.app.fx.util.ImageIOUtils;
import org.bramefen.app.editor.l.gui.control.dialog.wizard.item.ItemWizardBase;
import org.bramefen.app.editor.l.gui.control.table.ItemContextTableView;
import org.bramefen.app.editor.l.gui.converter.IntStringConverter;
import org.bramefen.app.editor.l.gui.converter.MultiPointDoubleConverter;
import org.bramefen.app.editor.l.gui.task.ClearItemsTask;
import org.bramefen.app.editor.l.gui.task.ItemTask;
import org.bramefen.app.editor.l.model.entity.item.Item;
import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;

/**
 * Displays data of items in an interactable tableView.
 */
@FXMLController(fxmlPath = "fxml/stage/item-context-stage.fxml")
@SuppressWarnings("unused")
public class ItemContextStage extends AbstractInitializableSceneBase {

    @FXML
    private ItemContextTableView itemTableView;

    @FXML
    private TextField searchField;

    @FXML
    private Label showingLabel;

    /**
     * Wraps the provider's live item list; the starting predicate accepts every row, so the table
     * shows all items until a search is typed.
     */
    private final FilteredList<ItemContext> contextFilteredList = new FilteredList<>(ItemProvider.getInstance().
            itemsProperty().getValue(), p -> true);

    /**
     * Asks for a name or id and runs an ItemTask for it behind a loading dialog; when the task
     * yields a result, the table is refreshed and the label recounted.
     */
    @FXML
    public void newItem() {
        AbstractDialogBase<String> inputDialog = new StringInputDialog
                ("Query Item", "Enter Item Name or ID");

        inputDialog.showAndWait()
                .ifPresent(input -> {
                    AbstractDialogBase<List<Item>> taskDialog = new LoadingDialog<>(new ItemTask(input));

                    taskDialog.showAndWait().ifPresent(items -> {
                        itemTableView.refresh();
                        updateLabel();
                    });
                });
    }


    @FXML
    public void newCustomItem() {
        // An item is built from the wizard's settings only when the user presses Finish; closing
        // or cancelling the wizard adds nothing.
        Wizard itemWizard = new ItemWizardBase();

        itemWizard.showAndWait().ifPresent(buttonType -> {
            if (buttonType == ButtonType.FINISH) {
                // The id field is parsed with Integer.parseInt, so a non-numeric id throws
                // NumberFormatException. The release date is used only when the date setting is a
                // LocalDate; otherwise the text 01/01/01 is stored. The image is requested from
                // the image URL setting at 32 by 32.
                ItemContext itemContext = new ItemContext.ItemContextBuilder(Integer.parseInt((String)
                        itemWizard.getSettings().get("idField")))
                        .withLinkedId(new IntStringConverter().fromString((String)
                                itemWizard.getSettings().getOrDefault("linkIdField", -1)))
                        .withLinkedIdNoted(new IntStringConverter().fromString((String)
                                itemWizard.getSettings().getOrDefault
                                        ("linkNoteField", -1)))
                        .withWeight(new MultiPointDoubleConverter().fromString((String)
                                itemWizard.getSettings().
                                        getOrDefault("weightField", 0.0)))
                        .withExamine((String) itemWizard.getSettings().
                                getOrDefault("examineField", "Missing Examine"))
                        .withValue(new IntStringConverter().fromString((String)
                                itemWizard.getSettings().
                                        getOrDefault("valueField", 0)))
                        .withReleaseDate(itemWizard.getSettings().get("dateField") instanceof LocalDate ?
                                ((LocalDate) itemWizard.getSettings().
                                        getOrDefault("dateField", "01/01/01")).toString() : "01/01/01")
                        .withImage(ImageIOUtils.getBytes(ImageIOUtils.getImageFromURL((String)
                                itemWizard.getSettings().get("imageField"), 32, 32)))
                        .withName((String) itemWizard.getSettings().get("nameField"))
                        .isNoted((Boolean) itemWizard.getSettings().get("notedCheckBox"))
                        .setEquipable((Boolean) itemWizard.getSettings().get("equipCheckBox"))
                        .setMembers((Boolean) itemWizard.getSettings().get("membersCheckBox"))
                        .setNoteable((Boolean) itemWizard.getSettings().get("noteCheckBox"))
                        .setStackable((Boolean) itemWizard.getSettings().get("stackCheckBox"))
                        .setTradeable((Boolean) itemWizard.getSettings().get("tradeCheckBox"))
                        .setQuestItem((Boolean) itemWizard.getSettings().get("questCheckBox"))
                        .build();

                // The new context goes into the shared provider, whose list backs the table's
                // filtered view.
                ItemProvider.getInstance().addItemContext(itemContext);
            }
        });
    }

    @FXML
    public void viewRow() {
    }

    /**
     * Asks for confirmation, then removes the selected item from the provider by its id.
     */
    @FXML
    public void deleteRow() {
        Optional<Boolean> optional = new ConfirmActionDialog().showAndWait();

        optional.ifPresent(confirm -> {
            if (confirm) {
                // With no row selected this returns null, and nothing is removed.
                ItemContext context = itemTableView.getSelectionModel().getSelectedItem();

                if (context != null)
                    ItemProvider.getInstance().removeItem(context.getId());
            }
        });


    }

    @FXML
    public void clearTable() {
        Optional<Boolean> optional = new ConfirmActionDialog().showAndWait();

        optional.ifPresent(confirm -> {
            if (confirm) {
                // Clearing runs as a ClearItemsTask behind a loading dialog. A false result prints
                // a message to standard output; only a true result recounts the label.
                AbstractDialogBase<Boolean> taskDialog = new LoadingDialog<>(new ClearItemsTask());

                taskDialog.showAndWait().ifPresent(done -> {
                    if (!done)
                        System.out.println("Failed to delete all items!");
                    else
                        updateLabel();
                });
            }

        });


    }

    private void addSearchListener() {
        // On each edit the predicate is replaced. Empty text shows every row; otherwise a row
        // stays when its lower-cased name, or its id as text, contains the lower-cased search. For
        // example, typing 12 keeps an item with id 1234 and also one named Rune 12.
        searchField.textProperty().addListener((observableValue, oldValue, newValue) -> {
            String value = searchField.getText();

            contextFilteredList.setPredicate(context -> {
                if (newValue == null || newValue.isEmpty())
                    return true;

                String lowerCaseFilter = value.toLowerCase();

                if (context.getName().toLowerCase().contains(lowerCaseFilter))
                    return true;
                else if (String.valueOf(context.getId()).toLowerCase().contains(lowerCaseFilter))
                    return true;

                return false;
            });
            // The table is refreshed and the label recounted after the predicate changes, so the
            // count matches the rows now shown.
            itemTableView.refresh();
            updateLabel();
        });
    }

    /**
     * With an empty search the label shows the table's row count; otherwise it shows the filtered
     * count and the provider's total. For example, 3 matches out of 40 items gives Showing 3
     * entries (filtered from 40 total entries.)
     */
    private void updateLabel() {
        if (searchField.getText().isEmpty())
            showingLabel.setText("Showing " + itemTableView.getItems().size() + " entries");
        else {
            showingLabel.setText("Showing " + contextFilteredList.size() + " entries " +
                    "(filtered from " + ItemProvider.getInstance().getAllItemContexts().size() + " total entries.)");
        }
    }

    @Override
    public void onLoad() {
        // The filtered list is set as the table's items before the label is first counted, and the
        // search listener is added last.
        itemTableView.setItems(contextFilteredList);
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
        // Double.NEGATIVE_INFINITY is the JavaFX USE_PREF_SIZE value, so these two limits pin the
        // table to its preferred size. The two lines after print the current width and that
        // constant to standard output.
        itemTableView.setMinSize(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
        itemTableView.setMaxSize(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);

        System.out.println(itemTableView.getWidth() + " B");
        System.out.println(Double.NEGATIVE_INFINITY+" C");
    }

}
