package org.bramefen.app.editor.loot.gui.converter;

import javafx.util.StringConverter;

public class WeightStringConverter extends StringConverter<Number> {

    @Override
    public String toString(Number weight) {
        // The weight must not be null. A weight of 5 is shown as "5.0".
        return String.valueOf(weight.doubleValue());
    }

    @Override
    public Double fromString(String weight) {
        // Text that is no number, such as an empty field, gives -1, the weight of an unknown item.
        try {
            return Double.parseDouble(weight);
        } catch (NumberFormatException ex) {
            return -1.0;
        }
    }
}
