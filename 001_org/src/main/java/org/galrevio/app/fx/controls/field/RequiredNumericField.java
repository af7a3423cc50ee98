/*
 * Required text field that also strips non-digit characters from each edit, as NumericField does.
 */
package org.galrevio.app.fx.controls.field;

public class RequiredNumericField extends RequiredTextField {

    public RequiredNumericField() {
        textProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue != null && !newValue.matches("\\d*")) {
                setText(newValue.replaceAll("[^\\d]", ""));
            }
        });
    }
}
