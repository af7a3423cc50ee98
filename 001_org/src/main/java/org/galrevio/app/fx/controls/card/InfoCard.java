/*
 * A card that shows an icon, a title and a description, with its layout and controls loaded from
 * the FXML resource named in the annotation. The constructor stores the three strings and then
 * asks the factory to build the node, and initialize copies them into the injected labels and
 * image view.
 */
package org.galrevio.app.fx.controls.card;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.NamedArg;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.galrevio.app.fx.util.ImageIOUtils;

@SuppressWarnings("rawtypes")
@FXMLController(fxmlPath = "fxml/control/card.fxml")
public class InfoCard extends Card {
  @FXML
  private ImageView imageView;
  @FXML
  private Label titleLabel, descLabel;

  private final String image, title, desc;

  /**
   * The icon is looked up from the image string by ImageIOUtils.getDefaultIcon rather than loaded
   * directly from a path here.
   */
  @Override
  public void initialize(URL location, ResourceBundle resources) {
    titleLabel.textProperty().setValue(title);
    descLabel.textProperty().setValue(desc);
    imageView.setImage(ImageIOUtils.getDefaultIcon(image));
  }

  public InfoCard(@NamedArg("image") String image, @NamedArg("title") String title, @NamedArg("desc") String desc) {
    this.image = image;
    this.title = title;
    this.desc = desc;

    // The strings are assigned before this call, so anything the factory triggers during loading
    // sees them set.
    FXMLFactory.createNode(this);
  }

  /**
   * Card is used as a raw type here, so this returns Object and the card exposes no
   * view-properties object.
   */
  @Override
  public Object getViewProperties() {
    return null;
  }
}
