/*
 * Auto-complete field that, at construction, passes itself with a new ValidationSupport of its own
 * to TextFieldUtils.markAsRequired; subclasses still supply the search listener.
 */
package org.galrevio.app.fx.controls.field;

import javafx.collections.ObservableList;

import org.controlsfx.validation.ValidationSupport;
import org.galrevio.app.fx.util.TextFieldUtils;

/**
 * A reusable implementation of an "auto-completing" TextField
 */
public abstract class RequiredAutoCompleteTextField<T> extends AutoCompleteTextField<T> {

    public RequiredAutoCompleteTextField(ObservableList<T> entries){
        super(entries);

        TextFieldUtils.markAsRequired(new ValidationSupport(), this);


    }
}
