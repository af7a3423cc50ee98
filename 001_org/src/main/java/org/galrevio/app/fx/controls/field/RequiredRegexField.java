/*
 * Required text field with RegexField's filtering: text no longer matching the regex loses
 * characters outside a bracket class built from it.
 */
package org.galrevio.app.fx.controls.field;

import javafx.beans.NamedArg;

public class RequiredRegexField extends RequiredTextField {

    public RequiredRegexField(@NamedArg("regex") final String regex) {

        textProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue != null && !newValue.matches(regex)) {
                setText(newValue.replaceAll("[^" + regex + "]", ""));
            }
        });
    }
}
