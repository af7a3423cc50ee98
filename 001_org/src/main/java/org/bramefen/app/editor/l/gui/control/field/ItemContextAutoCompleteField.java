/*
 * Turns the shared item list into a searchable field. Each text change narrows the filtered list
 * by name or numeric id. populatePopup then rebuilds a popup of at most ten matches, each with an
 * icon and an id tooltip. Picking an entry writes the item's name back into the field and closes
 * the popup.
 */
package org.bramefen.app.editor.l.gui.control.field;

import java.util.LinkedList;
import java.util.List;

import javafx.geometry.Side;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;

import org.galrevio.app.fx.controls.field.AutoCompleteTextField;
import org.galrevio.app.fx.util.ImageIOUtils;
import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;

public class ItemContextAutoCompleteField extends AutoCompleteTextField<ItemContext>
{
    public ItemContextAutoCompleteField() {
        // The suggestions are the list held in the provider's items property when the field is
        // built.
        super(ItemProvider.getInstance().itemsProperty().getValue());
    }

    @Override
    protected void addSearchListener() {
        // With empty text, every item is accepted. Otherwise an item matches when its lower-cased
        // name contains the lower-cased text, or when its decimal id contains it, so typing 12
        // finds ids 12, 312 and 1200.
        textProperty().addListener((observable, oldValue, newValue) -> {
            final String value = getText();
            getFilteredList().setPredicate(
                    context -> {
                        if (newValue == null || newValue.isEmpty())
                        {
                            return true;
                        } else
                        {
                            String lowerCaseFilter = value.toLowerCase();
                            if (context.getName().toLowerCase().contains(lowerCaseFilter) || String.valueOf(context.getId()).contains(lowerCaseFilter))
                            {
                                return true;
                            }
                            return false;
                        }
                    });
            populatePopup();
        });
    }

    @Override
    protected void populatePopup() {
        final List<CustomMenuItem> menuItems = new LinkedList<>();
        final int maxEntries = 10; // Max 10 items will be shown on search
        final int count = Math.min(getFilteredList().size(), maxEntries);

        // The popup is hidden when nothing matches, and also when the field is empty even though
        // every item passes the filter.
        if ((count == 0) || (getText().length() == 0))
        {
            getEntriesPopup().hide();
        } else
        {
            for (int i = 0; i < count; i++)
            {
                final ItemContext result = getFilteredList().get(i);
                final Label entryLabel = new Label(result.getName());
                final CustomMenuItem item = new CustomMenuItem(entryLabel, true);
                Tooltip.install(entryLabel, new Tooltip("Item ID: " + result.getId()));
                entryLabel.setGraphic(new ImageView(ImageIOUtils.fromBytes(result.getImage())));

                item.setOnAction(actionEvent ->
                {
                    // The popup is hidden after setText because setText fires the search listener,
                    // and that listener's populatePopup call would otherwise leave the popup open.
                    setText(result.getName());
                    getEntriesPopup().hide();
                });
                menuItems.add(item);
            }

            // Old entries are cleared before the new ones are added, so the popup never mixes two
            // searches. The popup is shown under the field only if it is not already open.
            getEntriesPopup().getItems().clear();
            getEntriesPopup().getItems().addAll(menuItems);
            if (!getEntriesPopup().isShowing())
                getEntriesPopup().show(this, Side.BOTTOM, 0, 0);
        }
    }
}
