/*
 * A dialog asking for one required number whose OK result is the field's value as an Integer.
 * backgroundLoad registers the field, ties its text to an integer property and focuses it, and
 * validate returns that property.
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
    // A new SimpleIntegerProperty holds 0, so the stored type is 0.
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
    // The binding first writes value's 0 into the field as text. After that, typing 42 parses
    // through NumberStringConverter and sets value to 42, and changes to value update the text.
    valueField.textProperty().bindBidirectional(value, new NumberStringConverter());

    valueField.requestFocus();
  }

  @Override
  public Integer validate() {
    return value.get();
  }
}
