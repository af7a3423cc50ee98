/*
 * Header section of the item editor: it binds the members and quest check boxes, name field,
 * release date picker and id list to the shared base properties, and shows the item icon and name
 * in the pane's title. The two FXML actions add an id taken from a dialog and remove the selected
 * id.
 */
package org.bramefen.app.editor.loot.gui.control.container.titlepane;

import java.net.URL;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.ListView;
import javafx.scene.image.ImageView;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.dialog.form.impl.IntegerInputDialog;
import org.galrevio.app.fx.controls.field.RequiredTextField;
import org.bribemex.api.StringUtils;

@FXMLController(fxmlPath = "fxml/control/container/titled-pane/item-title-pane.fxml")
public class ItemTitlePane extends ItemDefinitionTitlePane implements Initializable {
    @FXML
    private DatePicker releaseDate;
    @FXML
    private CheckBox membersCheckBox;
    @FXML
    private CheckBox questCheckBox;
    @FXML
    private ListView<Integer> idListView;
    @FXML
    private RequiredTextField nameField;

    @FXML
    public void addItemId() {
        Optional<Integer> optionalInteger = new IntegerInputDialog("Add Item ID", "Enter a new Item ID").showAndWait();
        optionalInteger.ifPresent(integer -> {
            // The id is added to the pane's copied id list, which the list view shows through its
            // binding.
            idPropertyProperty().getValue().add(integer);
            idListView.refresh();
        });
    }

    @FXML
    public void deleteRow() {
        // If nothing is selected this is null, and the removal below finds no match and leaves the
        // list unchanged.
        Integer selected = idListView.getSelectionModel().getSelectedItem();
        idListView.getSelectionModel().getSelectedIndex();
        // Removal is by value, through remove(Object), so only the first element equal to the
        // selected id is removed, not the element at the selected index.
        idPropertyProperty().getValue().remove(selected);
        idListView.refresh();
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        ImageView itemImage = new ImageView();
        itemImage.imageProperty().bindBidirectional(itemImageProperty());
        // The picker is filled first because the bidirectional binding below copies the picker's
        // value into the release date property.
        releaseDate.setValue(StringUtils.parseDate(getDefinition().getRelease()));
        // For these bindings the control's property comes first, so each check box and the name
        // field start out with the value the base property already holds.
        membersCheckBox.selectedProperty().bindBidirectional(memberPropertyProperty());
        questCheckBox.selectedProperty().bindBidirectional(questPropertyProperty());
        releaseDatePropertyProperty().bindBidirectional(releaseDate.valueProperty());
        nameField.textProperty().bindBidirectional(namePropertyProperty());
        // A one-way bind makes the list view follow each new id list that a definition change puts
        // into idProperty.
        idListView.itemsProperty().bind(idPropertyProperty());

        itemImage.setFitHeight(20d);
        itemImage.setPreserveRatio(true);
        itemImage.setSmooth(true);
        setGraphic(itemImage);
        setExpanded(true);
        // The title only changes when a definition is set; editing the name field does not change
        // it.
        definitionProperty().addListener((observable, oldDefinition, newDefinition) -> {
            setText(newDefinition.getName());
        });
    }
}
