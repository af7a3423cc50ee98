package org.galrevio.app.fx.controls.card;

import javafx.fxml.Initializable;
import javafx.scene.layout.AnchorPane;

/**
 * @param <T> - view properties: the class holding information to be displayed on a card.
 */
public abstract class Card<T> extends AnchorPane implements Initializable {
  public abstract T getViewProperties();

  /**
   * Returns this same instance typed as Card, so callers can chain or pass it without casting.
   */
  public Card<T> get() {
    return this;
  }
}
