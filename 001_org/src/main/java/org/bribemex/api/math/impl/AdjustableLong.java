/*
 * Wraps a Long and starts at 0 when built without an argument. add and subtract first call
 * Math.addExact or Math.subtractExact, which throw ArithmeticException on long overflow and leave
 * the value untouched. increment and decrement add or take away one directly.
 */
package org.bribemex.api.math.impl;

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
        long newValue = Math.addExact(this.value, amount);
        // An overflow has already thrown by this point. The check therefore only skips storing
        // when the exact result equals Long.MAX_VALUE or Long.MIN_VALUE.
        if (newValue < Long.MAX_VALUE && newValue > Long.MIN_VALUE) {
            this.value = this.value + amount;
        }
        return this.value;
    }

    @Override
    public Long subtract(Long amount) {
        long newValue = Math.subtractExact(this.value, amount);
        if (newValue < Long.MAX_VALUE && newValue > Long.MIN_VALUE) {
            this.value = this.value - amount;
        }
        return this.value;
    }

    @Override
    public Long increment() {
        this.value = this.value + 1L;
        return this.value;
    }

    @Override
    public Long decrement() {
        this.value = this.value - 1L;
        return this.value;
    }

    @Override
    public boolean contains(Long amount) {
        // True when the stored value is at least the amount: 10 contains 10 and 4 but not 11.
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
        // Orders by the stored values through Long.compareTo.
        return this.value.compareTo(o.value());
    }
}
