package org.bramefen.app.editor.l.gui.converter;

/**
 * This to be used with {@link javafx.scene.control.TableColumn}s
 * Parses ID from String
 */
public class ItemIdStringConverter extends StringConverter<Integer> {

    @Override
    public String toString(Integer type) {
        return String.valueOf(type);
    }

    @Override
    public Integer fromString(String type) {
        // Only the text before the first comma is the ID, e.g. "4151,Whip" gives 4151.
        return Integer.parseInt(type.split(",")[0]);
    }
}
