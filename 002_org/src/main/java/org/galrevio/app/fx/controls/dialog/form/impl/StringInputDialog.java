/*
 * A one-field form dialog for required text. backgroundLoad registers the FXML-injected field as
 * required, binds a private StringProperty one-way to the field's text, and focuses the field.
 * validate returns the bound value.
 */
package org.galrevio.app.fx.controls.dialog.form.impl;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.fxml.FXML;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.dialog.form.FormDialog;
import org.galrevio.app.fx.controls.field.RequiredTextField;

@FXMLController(fxmlPath = "fxml/control/dialog/string-input-dialog.fxml")
public class StringInputDialog extends FormDialog<String> {
    @FXML
    private RequiredTextField valueField;
    private final StringProperty value = new SimpleStringProperty();

    public StringInputDialog(String title, String header) {
        // A fresh SimpleStringProperty holds null, so the superclass receives null as its starting
        // value.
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
        // This is a one-way binding: the property follows the field's text and cannot be set on
        // its own while bound.
        value.bind(valueField.textProperty());
        valueField.requestFocus();
    }

    @Override
    public String validate() {
        return value.get();
    }
}
