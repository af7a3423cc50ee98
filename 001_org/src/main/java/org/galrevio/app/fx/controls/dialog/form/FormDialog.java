/*
 * An OK/Cancel dialog base whose subclasses register text fields with one shared ValidationSupport
 * and compute the result in validate. Pressing OK returns validate's value when no registered
 * field is invalid, and throws otherwise. Any other button gives null. The constructor's type
 * argument is only stored and handed back by getType.
 */
package org.galrevio.app.fx.controls.dialog.form;

import javafx.scene.control.ButtonType;
import javafx.scene.control.TextField;

import org.controlsfx.validation.ValidationSupport;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.galrevio.app.fx.util.TextFieldUtils;

/**
 * @param <R> result type for dialog result converter.
 */
public abstract class FormDialog<R> extends AbstractDialogBase<R> {
  private final ValidationSupport validationSupport = new ValidationSupport();
  private final R type;

  protected void addRequiredField(TextField field) {
    TextFieldUtils.markAsRequired(validationSupport, field);
  }

  protected void addNumericField(TextField field) {
    TextFieldUtils.bindAsNumericField(validationSupport, field);
  }

  public R getType() {
    return type;
  }

  public ValidationSupport getValidationSupport() {
    return validationSupport;
  }

  @Override
  public abstract R validate();

  protected FormDialog(R type) {
    this.type = type;

    addButton(ButtonType.OK);
    addButton(ButtonType.CANCEL);

    setResultConverter((buttonType) -> {
      // Only OK consults the validation state, so Cancel never throws even when fields are
      // invalid.
      if (buttonType == ButtonType.OK) {
        if (!validationSupport.isInvalid())
          return validate();
        else
          throw new NullPointerException("Error!");
      }

      return null;
    });
  }
}
