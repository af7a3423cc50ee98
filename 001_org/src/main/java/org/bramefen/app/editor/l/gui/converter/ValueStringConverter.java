package org.bramefen.app.editor.l.gui.converter;

import java.text.NumberFormat;

/**
 * This to be used with {@link javafx.scene.control.TableColumn}s
 */
public class ValueStringConverter extends StringConverter<Integer> {

    @Override
    public String toString(Integer type) {
        return NumberFormat.getInstance().format(type);
    }

    @Override
    public Integer fromString(String type) {
        // Only the first word with commas removed is used, e.g. "1,500 gp" gives 1500.
        String value = type.split(" ")[0].replaceAll(",", ""); // firsts string if there was more than one word
        if(value.contains("+") || value.contains("%")) {
            // Percent marks are removed and any sign kept for parseInt, so "+15%" and "15%" give 15
            // and "-15%" gives -15.
            value = value.replaceAll("%", "");
        } else {
            // non-numeric values map to -1
            if (!value.matches("^[0-9,;]+$"))
                value = "-1";
        }
        return Integer.parseInt(value);
    }
}
