/*
 * Card control that loads its own fxml layout when constructed and shows an image, a title and a
 * description given as named constructor arguments, so it can be declared with attributes in fxml.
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

@FXMLController(fxmlPath = "fxml/control/card.fxml")
public class InfoCard extends Card {
    @FXML
    private ImageView imageView;
    @FXML
    private Label titleLabel;
    @FXML
    private Label descLabel;

    private final String image;
    private final String title;
    private final String desc;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        titleLabel.textProperty().setValue(title);
        descLabel.textProperty().setValue(desc);
        imageView.setImage(ImageIOUtils.getDefaultIcon(image));
    }

    public InfoCard(@NamedArg(value = "image") String image,
                    @NamedArg(value = "title") String title,
                    @NamedArg(value = "desc") String desc) {
        // Stored before FXMLFactory.createNode, since that load injects the labels and image view
        // and, with this card as controller, runs initialize, which reads these fields.
        this.image = image;
        this.title = title;
        this.desc = desc;

        FXMLFactory.createNode(this);
    }

    @Override
    public Object getViewProperties() {
        return null;
    }
}
