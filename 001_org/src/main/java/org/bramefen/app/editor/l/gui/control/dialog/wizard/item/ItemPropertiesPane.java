/*
 * Builds the second wizard page's content from FXML: an examine text field, a date picker, seven
 * flag check boxes and a header label. Setting the header text is the only thing initialize does.
 * This pane registers no validators on the wizard's shared ValidationSupport.
 */
package org.bramefen.app.editor.l.gui.control.dialog.wizard.item;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;

@FXMLController(fxmlPath = "fxml/control/dialog/wizard/item/item-properties-pane.fxml")
public class ItemPropertiesPane extends AnchorPane implements Initializable {

    @FXML
    private TextField examineField;
    @FXML
    private DatePicker dateField;
    @FXML
    private CheckBox membersCheckBox;
    @FXML
    private CheckBox questCheckBox;
    @FXML
    private CheckBox tradeCheckBox;
    @FXML
    private CheckBox stackCheckBox;
    @FXML
    private CheckBox equipCheckBox;
    @FXML
    private CheckBox noteCheckBox;
    @FXML
    private CheckBox notedCheckBox;
    @FXML
    private Label headerLabel;

    private final ItemWizardBase wizard;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {

        headerLabel.setText("Non-essential Details");
    }

    public ItemPropertiesPane(ItemWizardBase wizard) {
        // FXML is loaded before wizard is assigned, so initialize must not read wizard if it runs
        // during loading.
        FXMLFactory.createNode(this);
        this.wizard = wizard;
    }

}
