/*
 * A dialog asking for one line of required text, loaded from FXML. backgroundLoad registers the
 * field, binds value to its text and focuses it, and validate returns that text when OK passes
 * validation.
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

    // Binding one way keeps value equal to the field's text for validate to read.
    value.bind(valueField.textProperty());

    valueField.requestFocus();
  }

  @Override
  public String validate() {
    return value.get();
  }
}
