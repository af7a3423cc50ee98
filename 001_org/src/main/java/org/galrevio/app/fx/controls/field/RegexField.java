/*
 * Text field that, once its text stops matching the given regex, removes every character not in a
 * bracket class made from the regex text.
 */
package org.galrevio.app.fx.controls.field;

import javafx.beans.NamedArg;
import javafx.scene.control.TextField;

public class RegexField extends TextField {

    public RegexField(@NamedArg("regex") final String  regex){

        textProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue != null && !newValue.matches(regex)) {
                setText(newValue.replaceAll("[^" + regex + "]", ""));
            }
        });
    }
}
