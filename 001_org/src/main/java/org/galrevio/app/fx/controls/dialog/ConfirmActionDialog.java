/*
 * A yes/no confirmation dialog whose result is true only when YES is pressed, and false for any
 * other button type, including null. The no-argument constructor supplies a generic header and
 * warning text. The result comes from the result converter, while the lifecycle hooks do nothing.
 */
package org.galrevio.app.fx.controls.dialog;

import javafx.scene.control.ButtonType;

import org.galrevio.app.fx.scene.AbstractDialogBase;

public class ConfirmActionDialog extends AbstractDialogBase<Boolean> {
  public ConfirmActionDialog(String header, String body) {
    setTitle("Confirm Action");
    setHeaderText(header);
    setContentText(body);

    addButton(ButtonType.YES);
    addButton(ButtonType.NO);

    // The comparison is by identity with ButtonType.YES, so NO and null both fall to false.
    setResultConverter((buttonType) -> {
      if (buttonType == ButtonType.YES)
        return true;
      else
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
