/*
 * Text field registered with TextFieldUtils.markAsRequired and a new ValidationSupport of its own
 * when built; the no-argument form starts with null text.
 */
package org.galrevio.app.fx.controls.field;

import javafx.scene.control.TextField;

import org.controlsfx.validation.ValidationSupport;
import org.galrevio.app.fx.util.TextFieldUtils;

public class RequiredTextField extends TextField {

    public RequiredTextField(){
        this(null);
    }

    public RequiredTextField(String text){

        super(text);

        TextFieldUtils.markAsRequired(new ValidationSupport(), this);

    }
}
