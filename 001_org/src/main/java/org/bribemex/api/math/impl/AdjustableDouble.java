/*
 * Wraps a Double and uses plain floating-point arithmetic. add, subtract, increment and decrement
 * always store their result, with no range check, and then return it.
 */
package org.bribemex.api.math.impl;

import java.util.Objects;

import org.bribemex.api.math.AdjustableNumber;

public class AdjustableDouble extends AdjustableNumber<Double> {

    public AdjustableDouble(Double baseValue) {
        super(baseValue);
    }

    @Override
    public Double add(Double amount) {
        this.value = this.value + amount;
        return this.value;
    }

    @Override
    public Double subtract(Double amount) {
        this.value = this.value - amount;
        return this.value;
    }

    @Override
    public Double increment() {
        this.value = this.value + 1d;
        return this.value;
    }

    @Override
    public Double decrement() {
        this.value = this.value - 1d;
        return this.value;
    }

    @Override
    public boolean contains(Double amount) {
        // True when the stored value is at least the amount: 5.0 contains 5.0 but not 5.5.
        return this.value >= amount;
    }

    @Override
    public boolean greaterThan(Double number) {
        return this.value > number;
    }

    @Override
    public boolean lessThan(Double number) {
        return this.value < number;
    }

    @Override
    public boolean equals(Double number) {
        // Objects.equals goes through Double.equals. Unlike ==, this makes NaN equal to NaN and
        // keeps 0.0 distinct from -0.0.
        return Objects.equals(this.value, number);
    }

    @Override
    public Double value() {
        return this.value;
    }

    @Override
    public int compareTo(AdjustableNumber<Double> o) {
        // Double.compareTo uses the same ordering as equals and places NaN above every other
        // value.
        return this.value.compareTo(o.value());
    }
}
