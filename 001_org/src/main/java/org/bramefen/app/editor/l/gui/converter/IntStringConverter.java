package org.bramefen.app.editor.l.gui.converter;

import java.text.NumberFormat;

/**
 * This to be used with {@link javafx.scene.control.TableColumn}s
 */
public class IntStringConverter extends StringConverter<Number> {

    @Override
    public String toString(Number type) {
        // Grouping is off so the shown value re-parses without commas, e.g. 12345 stays 12345
        // rather than 12,345.
        NumberFormat format = NumberFormat.getIntegerInstance();
        format.setGroupingUsed(false);
        return format.format(type);
    }

    @Override
    public Integer fromString(String type) {
        try {
            // Only the first word counts and commas are dropped, so "1,000 coins" gives 1000.
            return Integer.parseInt(type.split(" ")[0].replaceAll(",", "")); // firsts string if there was more than one word

        } catch (NumberFormatException e) {
            try {
                return Integer.parseInt(type);
            } catch (NumberFormatException e1) {
                // Text that cannot be read as an integer maps to -1.
                return -1;
            }
        }
    }
}
