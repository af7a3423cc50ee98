/*
 * Pins the bounds of Range: within is inclusive at both ends, and random draws stay inside the
 * range. It also fixes the text form, which is one number for a degenerate range and "min-max"
 * otherwise.
 */
package org.bribemex.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RangeTest {

    @Test
    void withinIsInclusiveAtBothEnds() {
        Range range = new Range(1, 5);
        assertTrue(Range.within(1, range));
        assertTrue(Range.within(5.0, range));
        // 5.01 lies just past the maximum of 5, so it falls outside.
        assertFalse(Range.within(5.01, range));
    }

    @Test
    void drawsStayInsideTheRangeAndADegenerateRangeGivesItsMin() {
        Range range = new Range(2, 6);
        for (int i = 0; i < 200; i++) {
            int value = Range.getIntFromRange(range);
            assertTrue(value >= 2 && value <= 6, "int draw " + value);
            double d = Range.getDoubleFromRange(range);
            // Double draws are checked as half-open: 2 may occur, but 6 may not.
            assertTrue(d >= 2 && d < 6, "double draw " + d);
        }
        // With min equal to max, there is only one value to draw, 3. Its text form drops the dash.
        assertEquals(3, Range.getIntFromRange(new Range(3, 3)));
        assertEquals("3.0", new Range(3, 3).toString());
        assertEquals("1.0-5.0", new Range(1, 5).toString());
    }
}
