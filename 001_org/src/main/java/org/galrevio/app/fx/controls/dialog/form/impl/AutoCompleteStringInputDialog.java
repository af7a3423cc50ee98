/*
 * A dialog asking for one line of text through an auto-completing field loaded from FXML.
 * backgroundLoad registers the field as required, mirrors its text into value and focuses it, and
 * validate returns that text when OK passes the shared validation.
 */
package org.galrevio.app.fx.controls.dialog.form.impl;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.fxml.FXML;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.dialog.form.FormDialog;
import org.galrevio.app.fx.controls.field.RequiredAutoCompleteTextField;

@FXMLController(fxmlPath = "fxml/control/dialog/string-input-dialog.fxml")
public class AutoCompleteStringInputDialog<T> extends FormDialog<String> {
  @FXML
  private RequiredAutoCompleteTextField<T> valueField;

  private final StringProperty value = new SimpleStringProperty();

  public AutoCompleteStringInputDialog(String title, String header) {
    // A new SimpleStringProperty holds null, so the stored type is null.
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

    // The one-way binding keeps value equal to the field's text, so validate reads the latest
    // input.
    value.bind(valueField.textProperty());

    valueField.requestFocus();
  }

  @Override
  public String validate() {
    return value.get();
  }
}
