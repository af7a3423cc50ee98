/*
 * Base for multi-step form dialogs: it adds Previous, Next and Finish buttons to the form dialog,
 * holds an ordered collection of page nodes for subclasses to fill, and produces a result only
 * through Finish.
 */
package org.galrevio.app.fx.controls.dialog.wizard;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;

import org.galrevio.app.fx.controls.dialog.form.FormDialog;
import org.bribemex.api.collections.TraversableCollection;

/**
 * A wizard is a component that helps the user complete a task in a series of steps
 *
 * @param <T> The result
 */
public abstract class WizardDialog<T> extends FormDialog<T> {

    private final TraversableCollection<Node> pages = new TraversableCollection<>();

    public WizardDialog(T type) {
        super(type);

        addButton(ButtonType.PREVIOUS);
        addButton(ButtonType.NEXT);
        addButton(ButtonType.FINISH);

        // Any button other than Finish converts to null; Finish yields whatever validate() returns
        // when the validation support reports no invalid input.
        setResultConverter((ButtonType buttonType) -> {

            if(buttonType == ButtonType.FINISH){
                if(!getValidationSupport().isInvalid()){
                    return validate();
                }else{
                    throw new NullPointerException("Error!");
                }
            }

            return null;
        });

        // Finish stays disabled while validation reports invalid input.
        getDialogPane().lookupButton(ButtonType.FINISH).disableProperty()
                .bind(getValidationSupport().invalidProperty());
    }

    public TraversableCollection<Node> getPages(){
        return pages;
    }

}
