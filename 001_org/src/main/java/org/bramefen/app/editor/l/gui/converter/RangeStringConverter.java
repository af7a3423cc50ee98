package org.bramefen.app.editor.l.gui.converter;

import org.bribemex.api.Range;

/**
 * This to be used with {@link javafx.scene.control.TableColumn}s
 */
public class RangeStringConverter extends javafx.util.StringConverter<Range> {

    @Override
    public String toString(Range type) {
        return type.toString();
    }

    @Override
    public Range fromString(String type) {
        try {
            // Commas are dropped and only the first word kept, so "1,000 (noted)" becomes "1000".
            String value = type.replaceAll(",","").split(" ")[0]; // firsts string if there was more than one word
            if(!value.contains("N/A")) {
                // Digits alone, with a decimal point as toString shows them, form a range whose
                // min and max are equal.
                if (value.matches("^[0-9.,;]+$")) {
                    return new Range(Double.parseDouble(value), Double.parseDouble(value));
                } else {
                    // the first non-numeric character separates min and max
                    int index = 0;
                    for (int i = 0; i < value.length(); i++) {
                        char[] stringChars = value.toCharArray();
                        if (!new String(new char[]{stringChars[i]}).matches("^[0-9.,;]+$")) {
                            index = i;
                            break;
                        }
                    }
                    // For "5.0-10.0" the split index is 3, giving min 5 and max 10; a leading
                    // non-digit makes the min text empty, which throws and lands in the catch.
                    double min = Double.parseDouble(value.substring(0, index));
                    double max = Double.parseDouble(value.substring(index + 1));
                    return new Range(min, max);
                }
            }
        } catch (NumberFormatException e) {
            // unparsable values fall through to an empty range
        }
        // N/A and unparsable text both yield a 0 to 0 range.
        return new Range(0.0, 0.0);
    }
}
