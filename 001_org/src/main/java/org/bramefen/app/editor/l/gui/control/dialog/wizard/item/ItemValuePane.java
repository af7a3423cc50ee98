/*
 * Builds the third wizard page's content from FXML, with numeric fields for value, link ID and
 * link note, a regex-checked weight field, and a header label whose text initialize sets.
 */
package org.bramefen.app.editor.l.gui.control.dialog.wizard.item;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.galrevio.app.fx.controls.field.NumericField;
import org.galrevio.app.fx.controls.field.RegexField;

@FXMLController(fxmlPath = "fxml/control/dialog/wizard/item/item-value-pane.fxml")
public class ItemValuePane extends AnchorPane implements Initializable {

    @FXML
    private NumericField valueField;
    @FXML
    private NumericField linkIdField;
    @FXML
    private NumericField linkNoteField;
    @FXML
    private RegexField weightField;

    @FXML
    private Label headerLabel;

    /**
     * The owning wizard. It is stored only after FXML loading, so it is still unset while the
     * fields are being injected.
     */
    private final ItemWizardBase wizard;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        headerLabel.setText("Create some numbers for your item");
    }

    public ItemValuePane(ItemWizardBase wizard) {
        FXMLFactory.createNode(this);
        this.wizard = wizard;
    }

}
