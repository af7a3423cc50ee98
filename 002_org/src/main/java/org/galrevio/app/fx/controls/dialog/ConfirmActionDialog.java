/*
 * Yes/no confirmation dialog whose Boolean result is true only for the YES button; every other
 * button type maps to false.
 */
package org.galrevio.app.fx.controls.dialog;

import javafx.scene.control.ButtonType;

import org.galrevio.app.fx.scene.AbstractDialogBase;

public class ConfirmActionDialog extends AbstractDialogBase<Boolean> {
    public ConfirmActionDialog(String header, String body) {
        super();
        setTitle("Confirm Action");
        setHeaderText(header);
        setContentText(body);
        addButton(ButtonType.YES);
        addButton(ButtonType.NO);
        // Compared by identity, which works because ButtonType.YES is a shared constant; NO or any
        // other value gives false.
        setResultConverter(buttonType -> {
            if (buttonType == ButtonType.YES)
                return true;
            return false;
        });
    }

    public ConfirmActionDialog() {
        this("Are You Sure?", "This action can not be undone.");
    }

    @Override
    public Boolean validate() {
        return null;
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onChange() {

    }

    @Override
    public void backgroundLoad() {

    }
}
