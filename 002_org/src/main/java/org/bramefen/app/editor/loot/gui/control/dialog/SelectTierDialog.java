/*
 * Lets the user pick one tier in a form dialog whose constructor passes Tier.COMMON to FormDialog;
 * the dialog result comes from validate, and the title is set in backgroundLoad.
 */
package org.bramefen.app.editor.loot.gui.control.dialog;

import javafx.fxml.FXML;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.dialog.form.FormDialog;
import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.loot.gui.control.choicebox.TierChoiceBox;

@FXMLController(fxmlPath = "fxml/control/dialog/select-tier-dialog.fxml")
public class SelectTierDialog extends FormDialog<Tier>
{
	@FXML
	private TierChoiceBox tierChoiceBox;

	@Override
	public Tier validate()
	{
		return tierChoiceBox.getValue();
	}

	@Override
	public void onLoad()
	{

	}

	@Override
	public void onUpdate()
	{

	}

	@Override
	public void onClose()
	{

	}

	@Override
	public void onChange()
	{

	}

	@Override
	public void backgroundLoad()
	{
		setTitle("Select Tier");
	}

	public SelectTierDialog()
	{
		super(Tier.COMMON);
	}
}
