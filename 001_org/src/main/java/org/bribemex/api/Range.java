/*
 * Holds an immutable min–max pair, with static helpers that draw a random int or double from it
 * and test whether a value lies inside.
 */
package org.bribemex.api;

import java.util.Random;

public class Range {

    private final double min;
    private final double max;


    public static int getIntFromRange(Range range) {
        // When min is not below max, min is returned cast to int and no draw is made.
        if(range.min < range.max) {
            Random random = new Random();
            // One draw from min to max, both included; a value that is not positive gives 1.
            int value = (int) (random.nextInt((int) (range.getMax() - range.getMin()) + 1) + range.getMin());
            return value > 0 ? value : 1;
        } else {
            return (int)range.min;
        }
    }

    /**
     * Computes min plus the span times a value in [0, 1), so max itself is never returned; 0–100
     * gives 0 up to just below 100.
     */
    public static double getDoubleFromRange(Range range) {
        if(range.min < range.max) {
            Random random = new Random();
            return range.getMin() + (range.getMax() - range.getMin()) * random.nextDouble();
        } else {
            return range.min;
        }
    }

    /**
     * Both bounds are inclusive.
     */
    public static boolean within(int value, Range range) {
        return value >= range.getMin() && value <= range.getMax();
    }

    public static boolean within(double value, Range range) {
        return value >= range.getMin() && value <= range.getMax();
    }

    public Range(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }

    @Override
    public String toString() {
        // Equal bounds print one number, such as 5.0; otherwise it prints "0.0-100.0".
        return min != max ? min + "-" + max : String.valueOf(min);
    }
}
