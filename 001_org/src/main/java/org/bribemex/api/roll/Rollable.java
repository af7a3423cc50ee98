package org.bribemex.api.roll;

/**
 * Produces a result of type T on each roll, with or without a modifier.
 */
public interface Rollable<T> {

    T roll();

    T roll(double modifier);
}
