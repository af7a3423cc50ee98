/*
 * Registers ControlsFX validators that mark text fields with errors, and reads a field's text as
 * an int.
 */
package org.galrevio.app.fx.util;

import javafx.scene.control.TextField;

import org.controlsfx.validation.Severity;
import org.controlsfx.validation.ValidationResult;
import org.controlsfx.validation.ValidationSupport;
import org.controlsfx.validation.Validator;

public class TextFieldUtils {

    public static void bindAsNumericField(ValidationSupport support, TextField field) {
        Validator<String> validator = (control, value) -> {
            // condition if true means an invalid value
            boolean condition = value == null || !value.matches("^[0-9,;]+$");
            return ValidationResult.fromMessageIf(control, "not a number", Severity.ERROR, condition);
        };
        // The true flag also registers the field as required with the ValidationSupport.
        support.registerValidator(field, true, validator);
    }

    public static void markAsRequired(ValidationSupport support, TextField field) {
        Validator<String> validator = (control, value) -> {
            // condition if true means an invalid value
            boolean condition = value == null || value.isEmpty();
            return ValidationResult.fromMessageIf(control, "Field is required", Severity.ERROR, condition);
        };
        support.registerValidator(field, true, validator);
    }

    public static int parseToInt(TextField field) {
        // Text that is not a plain signed decimal int, including empty text, makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(field.getText());
    }
}
