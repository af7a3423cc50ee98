/*
 * A form model with one string property that is valid only when it equals "valid" in any letter
 * case, so "VALID" passes. A null input is invalid, and validate returns the form itself when
 * valid and null otherwise.
 */
package org.galrevio.app.fx.controls.dialog.form.impl;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.galrevio.app.fx.controls.dialog.form.Form;

public class StringInputForm extends Form {
  private final StringProperty input = new SimpleStringProperty();

  @Override
  public boolean isValid() {
    return input.getValue() != null && input.getValue().equalsIgnoreCase("valid");
  }

  @Override
  public StringInputForm validate() {
    return isValid() ? this : null;
  }

  public StringProperty inputProperty() {
    return input;
  }
}
