/*
 * Collects one string from a table auto-complete field and hands it back as the dialog's String
 * result. In backgroundLoad the field is made required, value is bound to its text and focus moves
 * to it; validate just returns value.
 */
package org.bramefen.app.editor.l.gui.control.dialog.input;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.fxml.FXML;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.dialog.form.FormDialog;
import org.bramefen.app.editor.l.gui.control.field.TableAutoCompleteField;

@FXMLController(fxmlPath = "fxml/control/dialog/table-string-input-dialog.fxml")
public class TableStringInputDialog extends FormDialog<String> {

    @FXML
    private TableAutoCompleteField valueField;

    private final StringProperty value = new SimpleStringProperty();

    public TableStringInputDialog(String title, String header) {
        super(new SimpleStringProperty().get());
        setTitle(title);
        setHeaderText(header);
    }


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


    @Override
    public void backgroundLoad() {

        addRequiredField(valueField);

        value.bind(valueField.textProperty());

        valueField.requestFocus();
    }


    @Override
    public String validate() {

        // Returns the bound text as it stands when called. This method does no trimming or
        // checking of its own.
        return value.get();
    }

}
