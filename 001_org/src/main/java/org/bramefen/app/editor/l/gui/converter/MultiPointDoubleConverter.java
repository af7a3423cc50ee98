package org.bramefen.app.editor.l.gui.converter;

/**
 * Reads a number with decimal places, such as an item's weight.
 */
public class MultiPointDoubleConverter extends StringConverter<Double> {

    @Override
    public String toString(Double type) {
        return String.valueOf(type);
    }

    @Override
    public Double fromString(String type) {
        // An empty field, or text that is no number, gives 0.
        try {
            // Commas are dropped as grouping marks, so "1,250.5" reads 1250.5. A comma is never
            // read as a decimal point.
            return Double.parseDouble(type.replaceAll(",", ""));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
