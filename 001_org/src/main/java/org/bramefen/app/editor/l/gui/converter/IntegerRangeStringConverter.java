/*
 * Shows Ranges in table cells with their bounds cut to whole numbers; parsing is inherited from
 * RangeStringConverter.
 */
package org.bramefen.app.editor.l.gui.converter;

import org.bribemex.api.Range;

/**
 * This to be used with {@link javafx.scene.control.TableColumn}s
 */
public class IntegerRangeStringConverter extends RangeStringConverter {

    @Override
    public String toString(Range type) {
        // Text split at a hyphen is read as min and max, so "5.7-10.2" shows as "5-10" because the
        // int casts truncate; text without a hyphen shows as one whole number.
        String[] values = type.toString().split("-");
        if(values.length > 1) {
            int min = (int) Double.parseDouble(values[0]);
            int max = (int) Double.parseDouble(values[1]);
            return min + "-" + max;
        } else {
            int value = (int) Double.parseDouble(values[0]);
            return String.valueOf(value);
        }
    }
}
