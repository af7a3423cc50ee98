/*
 * Pane loaded from its FXML that shows one item's image and name, with the item id in a tooltip on
 * the image.
 */
package org.bramefen.app.editor.l.gui.control.listview.cell;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.galrevio.app.fx.util.ImageIOUtils;
import org.bramefen.app.editor.l.model.entity.item.ItemContext;

@FXMLController(fxmlPath = "fxml/control/list/item-context-cell.fxml")
public class ItemContextCellController
       extends AnchorPane
       implements Initializable
{
    @FXML
    private ImageView itemImageView;
    @FXML
    private Label nameLabel;

    private final ItemContext context;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // The controls are filled in a later run on the FX thread, and the pane's max size is
        // pinned to the width and height it has at that moment.
        Platform.runLater(() ->
        {
            itemImageView.setImage(ImageIOUtils.fromBytes(context.getImage()));
            nameLabel.setText(context.getName());
            Tooltip.install(itemImageView, new Tooltip("Item ID: " + context.getId()));
            setMaxSize(getWidth(), getHeight());
        });
    }

    public ItemContextCellController(ItemContext context)
    {
        // The context is stored before the FXML node is built, since the deferred fill reads it.
        this.context = context;
        FXMLFactory.createNode(this);
    }
}
