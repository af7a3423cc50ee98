/*
 * Long counter on AdjustableNumber that starts at a given value or 0. It offers add and subtract,
 * unit steps, and comparisons against plain Long values.
 */
package org.galrevio.app.util;

import org.bribemex.api.math.AdjustableNumber;

public class AdjustableLong extends AdjustableNumber<Long> {

    public AdjustableLong(Long baseValue) {
        super(baseValue);
    }

    public AdjustableLong() {
        this(0L);
    }

    @Override
    public Long add(Long amount) {
        // Math.addExact throws ArithmeticException on overflow. A sum landing exactly on
        // Long.MAX_VALUE or Long.MIN_VALUE leaves value unchanged, so 1 plus MAX_VALUE - 1 stays
        // 1.
        long newValue = Math.addExact(value, amount);
        if(newValue >= Long.MAX_VALUE || newValue <= Long.MIN_VALUE) {
            return value;
        }
        return value += amount;
    }

    @Override
    public Long subtract(Long amount) {
        // Math.subtractExact throws ArithmeticException on overflow, as add does.
        long newValue = Math.subtractExact(value, amount);
        if(newValue >= Long.MAX_VALUE || newValue <= Long.MIN_VALUE) {
            return value;
        }
        return value -= amount;
    }

    @Override
    public Long increment() {
        this.value++;
        return this.value;
    }

    @Override
    public Long decrement() {
        this.value--;
        return this.value;
    }

    @Override
    public boolean contains(Long amount) {
        // True when value is at least amount, so 10 contains 10 but not 11.
        return this.value >= amount;
    }

    @Override
    public boolean greaterThan(Long number) {
        return this.value > number;
    }

    @Override
    public boolean lessThan(Long number) {
        return this.value < number;
    }

    @Override
    public boolean equals(Long number) {
        return false;
    }

    @Override
    public int compareTo(AdjustableNumber<Long> o) {
        // Orders by the wrapped Long values using Long.compareTo.
        return value.compareTo(o.value());
    }
}
