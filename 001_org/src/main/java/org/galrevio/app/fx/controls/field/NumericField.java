/*
 * Text field that keeps digits only: an edit with any other character is rewritten with all
 * non-digits removed, e.g. "12a3" becomes "123".
 */
package org.galrevio.app.fx.controls.field;

import javafx.scene.control.TextField;

public class NumericField extends TextField {

    public NumericField(){
        textProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue != null && !newValue.matches("\\d*")) {
                setText(newValue.replaceAll("[^\\d]", ""));
            }
        });
    }
}
