package org.bramefen.app.editor.l.gui.converter;

public class PercentValueStringConverter extends StringConverter<Double> {
    @Override
    public String toString(Double type) {
        return String.valueOf(type);
    }

    @Override
    public Double fromString(String type) {
        // "always" and anything not matched below give 100; "a/b" gives the quotient as a percent,
        // so "1/128" gives about 0.78 and "1/1" gives 100.
        double rarity = 100.00;
        if(type.contains("/")) {
            String[] values = type.split("/");
            rarity = Double.parseDouble(values[0]) / Double.parseDouble(values[1]) * 100;

        } else if (!type.equalsIgnoreCase("always") && !type.contains("/")) {
            // Otherwise only the first word is read as a number.
            rarity = Double.parseDouble(type.split(" ")[0]);
        }
        return rarity;
    }
}
