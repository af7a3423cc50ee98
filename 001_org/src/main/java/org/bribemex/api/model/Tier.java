package org.bribemex.api.model;

import java.util.Arrays;

import org.bribemex.api.Range;
import org.bribemex.api.StringUtils;

/**
 * Rarity bands by roll value, from most to least likely. LootTable compares tiers by this declared
 * order, so reordering the constants changes which items qualify.
 */
public enum Tier {

    CONSTANT(new Range(100, 100)),
    COMMON(new Range(4.0, 99)),
    UNCOMMON(new Range(1.0, 3.99)),
    RARE(new Range(0.1, 0.99)),
    VERY_RARE(new Range(0.01, 0.099)),
    LEGENDARY(new Range(0.001, 0.0099)),
    MYTHIC(new Range(0.0, 0.00099));

    private final Range range;

    Tier(Range range) {
        this.range = range;
    }

    public Range getRange() {
        return range;
    }

    /**
     * The first band whose minimum the value reaches, so a value in a gap between bands counts in
     * the lower band (3.995 is UNCOMMON); values outside 0-100 fall back to MYTHIC.
     */
    public static Tier getRarityForValue(double value) {
        return Arrays.stream(Tier.values())
                .filter(rarity -> value >= rarity.getRange().getMin() && value <= CONSTANT.getRange().getMax())
                .findFirst()
                .orElse(MYTHIC);
    }

    @Override
    public String toString() {
        return StringUtils.UCFirstAll(name());
    }
}
