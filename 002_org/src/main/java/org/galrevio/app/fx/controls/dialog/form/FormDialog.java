/*
 * Base for form dialogs with OK and Cancel buttons whose fields register with one shared
 * ValidationSupport. OK stays disabled while any registered field is invalid. Pressing it returns
 * validate(), and any other button yields null.
 */
package org.galrevio.app.fx.controls.dialog.form;

import javafx.scene.control.ButtonType;
import javafx.scene.control.TextField;

import org.controlsfx.validation.ValidationSupport;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.galrevio.app.fx.util.TextFieldUtils;

public abstract class FormDialog<R> extends AbstractDialogBase<R> {
    private final ValidationSupport validationSupport = new ValidationSupport();
    private final R type;

    /**
     * Both helpers register with the shared validationSupport, so these fields feed the OK
     * button's disable binding.
     */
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
        setResultConverter(buttonType -> {
            if(buttonType == ButtonType.OK) {
                if(!validationSupport.isInvalid())
                    return validate();
                else                    throw new NullPointerException("Error!");
            } else                return null;
        });
        // Runs after addButton, since lookupButton finds only buttons already added to the pane;
        // the binding keeps OK disabled while validation reports invalid.
        getDialogPane().lookupButton(ButtonType.OK).disableProperty().bind(validationSupport.invalidProperty());
    }
}
