package org.bribemex.api.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TierTest {

    /**
     * Checks the gap between bands that a fractional roll can land in.
     */
    @Test
    void aRollBetweenTwoBandsCountsInTheLowerBand() {
        // A table roll is drawn from 0 to 100, so it can land between Common's 99 and Constant's 100.
        assertEquals(Tier.COMMON, Tier.getRarityForValue(99.5));
    }
}
