/*
 * Pane loaded from its FXML that shows one potential item: the item's image and name, its amount
 * range, and its roll, shown both as a tier colour on the name and as a drop rate tooltip.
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
import org.bribemex.api.model.PotentialItem;
import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.l.gui.converter.RangeStringConverter;
import org.bramefen.app.editor.l.gui.converter.TierColorConverter;
import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;

@FXMLController(fxmlPath = "fxml/control/list/potential-item-cell.fxml")
public class PotentialItemCellController
	extends AnchorPane
	implements Initializable {
	@FXML private ImageView itemImageView;
	@FXML private Label nameLabel;
	@FXML private Label amountLabel;

	private final PotentialItem     potentialItem;
	private final ItemContext context;

	@Override public void initialize(URL url,
									 ResourceBundle resourceBundle) {
		// Filling the controls is deferred to a later run on the FX thread, and the item context
		// it reads was resolved in the constructor.
		Platform.runLater(() -> {
			itemImageView.setImage(ImageIOUtils
									   .fromBytes(context
														  .getImage()));
			nameLabel.setText(context.getName());
			amountLabel.setText("Amount: " + new RangeStringConverter()
					.toString(potentialItem.getPotentialAmount()));
			// The roll is used twice. Its tier from Tier.getRarityForValue picks the name colour,
			// and its raw value is read as a percentage, so a roll of 25 shows 25% Drop Rate.
			nameLabel.setStyle("-fx-text-fill: " + new TierColorConverter()
					.toString(Tier.getRarityForValue(potentialItem.getRoll())));
			Tooltip.install(itemImageView, new Tooltip("Item ID: " + context.getId()));
			Tooltip.install(nameLabel,
							new Tooltip(potentialItem.getRoll() + "% Drop Rate"));
		});
	}

	public PotentialItemCellController(PotentialItem potentialItem) {
		this.potentialItem = potentialItem;
		// The item is looked up by id before the FXML node is built, so the context is ready for
		// the deferred fill.
		this.context = ItemProvider.getInstance().getItem(potentialItem.getItemId()).getContext();
		FXMLFactory.createNode(this);
	}
}
