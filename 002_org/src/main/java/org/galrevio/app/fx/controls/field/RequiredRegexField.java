/*
 * A required text field that strips characters on each change of its text.
 */
package org.galrevio.app.fx.controls.field;

import javafx.beans.NamedArg;

public class RequiredRegexField extends RequiredTextField {

    public RequiredRegexField(@NamedArg("regex") String regex) {
        textProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue != null && !newValue.matches(regex)) {
                // Strips characters outside the set "[^" + regex + "]"; the setText call fires
                // this listener again with the shorter text.
                setText(newValue.replaceAll("[^" + regex + "]", ""));
            }
        });
    }
}
