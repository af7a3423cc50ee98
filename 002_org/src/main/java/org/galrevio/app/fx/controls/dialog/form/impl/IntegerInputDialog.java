/*
 * A one-field form dialog for a required integer. backgroundLoad registers the FXML-injected
 * numeric field as required, binds its text both ways to a private IntegerProperty through a
 * NumberStringConverter, and puts focus on it. validate then returns that property's value. The
 * load, update, close and change hooks do nothing.
 */
package org.galrevio.app.fx.controls.dialog.form.impl;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.fxml.FXML;
import javafx.util.converter.NumberStringConverter;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.dialog.form.FormDialog;
import org.galrevio.app.fx.controls.field.RequiredNumericField;

@FXMLController(fxmlPath = "fxml/control/dialog/integer-input-dialog.fxml")
public class IntegerInputDialog extends FormDialog<Integer> {
    @FXML
    private RequiredNumericField valueField;
    private final IntegerProperty value = new SimpleIntegerProperty();

    public IntegerInputDialog(String title, String header) {
        // A fresh SimpleIntegerProperty holds 0, so the superclass receives 0 as its starting
        // value.
        super(new SimpleIntegerProperty().get());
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
        // The binding is two-way, so the field's text and the property update each other; the
        // converter turns text into a number and back.
        valueField.textProperty().bindBidirectional(value, new NumberStringConverter());
        valueField.requestFocus();
    }

    @Override
    public Integer validate() {
        return value.get();
    }
}
