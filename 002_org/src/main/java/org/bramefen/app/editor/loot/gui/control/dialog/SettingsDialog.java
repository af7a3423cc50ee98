/*
 * Shows and edits the editor's settings: one color picker per tier plus a checkbox for preloading
 * images. backgroundLoad copies current values from LootEditor's settings into the controls first
 * and only then attaches listeners, so each later change is written straight back to the settings
 * object. There is no separate apply step, and validate yields no result.
 */
package org.bramefen.app.editor.loot.gui.control.dialog;

import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Tooltip;
import javafx.scene.paint.Color;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.loot.LootEditor;

@FXMLController(fxmlPath = "fxml/control/dialog/settings-dialog.fxml")
public class SettingsDialog extends AbstractDialogBase<Void>
{
	@FXML
	private CheckBox preloadImageCheckbox;

	@FXML
	private ColorPicker constantColorPicker;

	@FXML
	private ColorPicker commonColorPicker;

	@FXML
	private ColorPicker uncommonColorPicker;

	@FXML
	private ColorPicker rareColorPicker;

	@FXML
	private ColorPicker vRareColorPicker;

	@FXML
	private ColorPicker legendaryColorPicker;

	@FXML
	private ColorPicker mythicColorPicker;

	@Override
	public Void validate()
	{
		return null;
	}

	@Override
	public void onLoad()
	{
		setTitle("Settings");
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
		// Settings keep each color as a string that Color.web parses, for example "#ff0000"; every
		// tier from CONSTANT to MYTHIC is read this way.
		constantColorPicker.setValue(Color.web(LootEditor.getInstance().getSettings().getColor(Tier.CONSTANT)));
		commonColorPicker.setValue(Color.web(LootEditor.getInstance().getSettings().getColor(Tier.COMMON)));
		uncommonColorPicker.setValue(Color.web(LootEditor.getInstance().getSettings().getColor(Tier.UNCOMMON)));
		rareColorPicker.setValue(Color.web(LootEditor.getInstance().getSettings().getColor(Tier.RARE)));
		vRareColorPicker.setValue(Color.web(LootEditor.getInstance().getSettings().getColor(Tier.VERY_RARE)));
		legendaryColorPicker.setValue(Color.web(LootEditor.getInstance().getSettings().getColor(Tier.LEGENDARY)));
		mythicColorPicker.setValue(Color.web(LootEditor.getInstance().getSettings().getColor(Tier.MYTHIC)));

		preloadImageCheckbox.setSelected(LootEditor.getInstance().getSettings().isPreloadingImages());

		// Listeners are added only after the initial values are set; if they came first, each
		// setValue above would fire a listener and write every color back to the settings while
		// the dialog opens.
		preloadImageCheckbox
				.selectedProperty()
				.addListener((observableValue, oldValue, newValue) -> LootEditor.getInstance().getSettings().setPreloadImages(newValue));

		// The listener converts nothing: the picked Color object is passed to setColor for the
		// matching tier.
		constantColorPicker
				.valueProperty()
				.addListener((observableValue, oldColor, newColor) -> LootEditor.getInstance().getSettings().setColor(Tier.CONSTANT, newColor));

		commonColorPicker
				.valueProperty()
				.addListener((observableValue, oldColor, newColor) -> LootEditor.getInstance().getSettings().setColor(Tier.COMMON, newColor));

		uncommonColorPicker
				.valueProperty()
				.addListener((observableValue, oldColor, newColor) -> LootEditor.getInstance().getSettings().setColor(Tier.UNCOMMON, newColor));

		rareColorPicker
				.valueProperty()
				.addListener((observableValue, oldColor, newColor) -> LootEditor.getInstance().getSettings().setColor(Tier.RARE, newColor));

		vRareColorPicker
				.valueProperty()
				.addListener((observableValue, oldColor, newColor) -> LootEditor.getInstance().getSettings().setColor(Tier.VERY_RARE, newColor));

		legendaryColorPicker
				.valueProperty()
				.addListener((observableValue, oldColor, newColor) -> LootEditor.getInstance().getSettings().setColor(Tier.LEGENDARY, newColor));

		mythicColorPicker
				.valueProperty()
				.addListener((observableValue, oldColor, newColor) -> LootEditor.getInstance().getSettings().setColor(Tier.MYTHIC, newColor));

		// The tooltip text uses \n to split its message over three lines.
		Tooltip.install(preloadImageCheckbox, new Tooltip("Load images on application start \n Slower start time. \n Smoother user experience"));
	}
}
