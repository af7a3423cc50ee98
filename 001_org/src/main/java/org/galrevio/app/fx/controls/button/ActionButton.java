/*
 * A JavaFX button that carries the action-button style class, so stylesheets can style it apart
 * from plain buttons.
 */
package org.galrevio.app.fx.controls.button;

import javafx.scene.control.Button;

public class ActionButton extends Button {
  public ActionButton() {
    this("");
  }

  public ActionButton(String text) {
    super(text);

    getStyleClass().add("action-button");
  }
}
