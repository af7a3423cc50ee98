/*
 * Text field base that lists matching entries in a popup under itself. The filtered list wraps the
 * caller's observable entries and starts by accepting all of them; subclasses supply
 * addSearchListener, and populatePopup rebuilds the popup from whatever the filter currently
 * passes.
 */
package org.galrevio.app.fx.controls.field;

import java.util.LinkedList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.geometry.Side;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

/**
 * A reusable implementation of an "auto-completing" TextField
 */
public abstract class AutoCompleteTextField<T> extends TextField {

    private final FilteredList<T> filteredList;
    private final ContextMenu entriesPopup = new ContextMenu();

    public AutoCompleteTextField(ObservableList<T> entries){
        filteredList = new FilteredList<T>(entries, p -> true);

        focusedProperty().addListener((observable, oldValue, newValue) -> entriesPopup.hide());

        // Runs during this constructor, before any subclass field initializers, so an override
        // can't rely on fields of its own class yet.
        addSearchListener();

    }

    protected void populatePopup(){
        List<CustomMenuItem> menuItems = new LinkedList<>();

        final int maxEntries = 10;

        // At most ten entries are shown, e.g. 25 matches give 10 items and 3 give 3; with none,
        // the popup still opens, with no items.
        int count = Math.min(filteredList.size(), maxEntries);

        for (int i = 0; i < count; i++) {
            final T result = filteredList.get(i);
            Label entryLabel = new Label(result.toString());
            CustomMenuItem item = new CustomMenuItem(entryLabel, true);
            // Choosing an item puts the entry's toString text into the field and closes the popup.
            item.setOnAction(event -> {
                setText(result.toString());
                entriesPopup.hide();
            });
            menuItems.add(item);
        }

        entriesPopup.getItems().clear();
        entriesPopup.getItems().addAll(menuItems);
        if (!getEntriesPopup().isShowing())
            getEntriesPopup().show(this, Side.BOTTOM, 0, 0);
    }

    protected abstract void addSearchListener();

    public ContextMenu getEntriesPopup() {
        return entriesPopup;
    }

    public FilteredList<T> getFilteredList() {
        return filteredList;
    }
}
