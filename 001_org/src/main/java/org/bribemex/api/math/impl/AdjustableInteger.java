/*
 * Wraps an Integer. add and subtract work out the exact result in long and store it only when it
 * falls strictly inside the int range. Otherwise they leave the value unchanged and return it as
 * it was. IrregularPolygon.getArea collects its shoelace products through add.
 */
package org.bribemex.api.math.impl;

import java.util.Objects;

import org.bribemex.api.math.AdjustableNumber;

public class AdjustableInteger extends AdjustableNumber<Integer> {

    public AdjustableInteger(Integer baseValue) {
        super(baseValue);
    }

    @Override
    public Integer add(Integer amount) {
        // Widening both operands to long means the exact sum cannot overflow. For example, value
        // 2147483000 plus 1000 gives 2147484000 in long, which is outside int, so the value stays
        // 2147483000.
        long newValue = Math.addExact((long) this.value, (long) amount);
        if (newValue < Integer.MAX_VALUE && newValue > Integer.MIN_VALUE) {
            this.value = this.value + amount;
        }
        return this.value;
    }

    @Override
    public Integer subtract(Integer amount) {
        long newValue = Math.subtractExact((long) this.value, (long) amount);
        if (newValue < Integer.MAX_VALUE && newValue > Integer.MIN_VALUE) {
            this.value = this.value - amount;
        }
        return this.value;
    }

    @Override
    public Integer increment() {
        this.value = this.value + 1;
        return this.value;
    }

    @Override
    public Integer decrement() {
        this.value = this.value - 1;
        return this.value;
    }

    @Override
    public boolean contains(Integer amount) {
        // True when the stored value is at least the amount: 5 contains 5 and 3 but not 6.
        return this.value >= amount;
    }

    @Override
    public boolean greaterThan(Integer number) {
        return this.value > number;
    }

    @Override
    public boolean lessThan(Integer number) {
        return this.value < number;
    }

    @Override
    public boolean equals(Integer number) {
        // Objects.equals compares the boxed values, so a null argument returns false rather than
        // throwing.
        return Objects.equals(this.value, number);
    }

    @Override
    public Integer value() {
        return this.value;
    }

    @Override
    public int compareTo(AdjustableNumber<Integer> o) {
        return this.value.compareTo(o.value());
    }
}
