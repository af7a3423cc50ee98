/*
 * Offers completions for a text field. A listener on the text keeps only the entries that contain
 * the lower-cased input and passes them to populatePopup, which rebuilds the popup's items. The
 * popup shows below the field while there are matches. It hides on empty text, when nothing
 * matches, on any change of focus, and once an entry is chosen. The entry set and the popup are
 * exposed so callers can fill and adjust them.
 */
package org.galrevio.app.fx.controls.field;

import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javafx.geometry.Side;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

/**
 * A text field that suggests, in a popup below it, the entries containing the typed text.
 */
public class AutoCompleteTextField extends TextField {

    /**
     * Callers fill this with lower-cased names; the typed text is lower-cased before matching.
     */
    private final SortedSet<String> entries = new TreeSet<>();
    private final ContextMenu entriesPopup = new ContextMenu();

    public AutoCompleteTextField() {
        textProperty().addListener((observable, oldValue, newValue) -> {
            if (getText() == null || getText().isEmpty()) {
                entriesPopup.hide();
            } else {
                // Matching is a substring test over the whole sorted set, so results keep the
                // set's order. For example, "Bo" becomes "bo" and matches both "bones" and
                // "rainbow".
                List<String> searchResult = entries.stream()
                        .filter(entry -> entry.contains(getText().toLowerCase()))
                        .collect(Collectors.toList());
                if (!searchResult.isEmpty()) {
                    populatePopup(searchResult);
                    // show is called only while the popup is hidden, so further typing refreshes
                    // the items in place without reopening it.
                    if (!entriesPopup.isShowing()) {
                        entriesPopup.show(this, Side.BOTTOM, 0, 0);
                    }
                } else {
                    entriesPopup.hide();
                }
            }
        });

        // The listener fires when focus is gained as well as lost, so the popup closes in both
        // cases.
        focusedProperty().addListener((observable, oldValue, newValue) -> entriesPopup.hide());
    }

    /**
     * Fills the popup with the first ten matches; choosing one writes it into the field.
     */
    protected void populatePopup(List<String> searchResult) {
        List<CustomMenuItem> menuItems = new LinkedList<>();

        final int maxEntries = 10;

        // With 25 matches count is 10 and only the first ten, in sort order, appear; with 3
        // matches count is 3.
        int count = Math.min(searchResult.size(), maxEntries);

        for (int i = 0; i < count; i++) {
            final String result = searchResult.get(i);
            // The second argument makes the popup hide when the item is clicked.
            CustomMenuItem item = new CustomMenuItem(new Label(result), true);
            item.setOnAction(actionEvent -> {
                setText(result);
                entriesPopup.hide();
            });
            menuItems.add(item);
        }

        // Clearing first makes each keystroke replace the list instead of appending to it.
        entriesPopup.getItems().clear();
        entriesPopup.getItems().addAll(menuItems);
    }

    public SortedSet<String> getEntries() {
        return entries;
    }

    public ContextMenu getEntriesPopup() {
        return entriesPopup;
    }
}
