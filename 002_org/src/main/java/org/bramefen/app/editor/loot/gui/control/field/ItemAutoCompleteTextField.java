/*
 * Fills the autocomplete popup with at most ten matches, each a clickable label. A label shows an
 * item image when an item definition has the same name, ignoring case. Choosing an entry copies
 * its text into the field and hides the popup.
 */
package org.bramefen.app.editor.loot.gui.control.field;

import java.util.LinkedList;
import java.util.List;

import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;

import org.galrevio.app.fx.controls.field.AutoCompleteTextField;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.io.RemoteImageCache;

public class ItemAutoCompleteTextField extends AutoCompleteTextField
{
	@Override
	protected void populatePopup(List<String> searchResult)
	{
		List<CustomMenuItem> menuItems = new LinkedList<>();

		// With 25 results only the first 10 become entries; with 3 results all 3 do.
		final int maxEntries = 10;

		int count = Math.min(searchResult.size(), maxEntries);

		for (int i = 0; i < count; i++)
		{
			final String result = searchResult.get(i);

			Label entryLabel = new Label(result);

			// Scans every loaded definition for each entry; if none matches, the label stays
			// text-only. The image uses the first item id of the matching definition.
			LootEditor
					.getInstance()
					.getItemDefinitionLoader()
					.getAll()
					.stream()
					.filter(definition -> definition.getName().equalsIgnoreCase(result))
					.findAny()
					.ifPresent(definition -> entryLabel.setGraphic(new ImageView(RemoteImageCache.getInstance().getImage(definition.getItemId().get(0)))));

			CustomMenuItem item = new CustomMenuItem(entryLabel, true);
			item.setOnAction(actionEvent -> {
				this.setText(result);
				getEntriesPopup().hide();
			});

			menuItems.add(item);
		}

		// The old entries are swapped out only after all new items are built.
		getEntriesPopup().getItems().clear();
		getEntriesPopup().getItems().addAll(menuItems);
	}
}
