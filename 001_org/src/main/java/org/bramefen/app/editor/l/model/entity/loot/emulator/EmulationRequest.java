/*
 * Immutable holder for the settings one emulation run needs: the rollable, the iteration count,
 * the magic find value and whether drops are tracked. These are the same four values the
 * LootEmulator constructor takes.
 */
package org.bramefen.app.editor.l.model.entity.loot.emulator;

import org.bribemex.api.roll.Rollable;

public class EmulationRequest<T extends Rollable<?>> {

    private final T rollable;
    private final int iterations;
    private final double magicFind;
    private final boolean track;

    /**
     * The arguments are stored unchanged, with no check, so zero or negative iterations reach the
     * consumer as given.
     */
    public EmulationRequest(T rollable, int iterations, double magicFind, boolean track) {
        this.rollable = rollable;
        this.iterations = iterations;
        this.track = track;
        this.magicFind = magicFind;
    }

    public boolean isTracked() {
        return track;
    }

    public double getMagicFind() {
        return magicFind;
    }

    public int getIterations() {
        return iterations;
    }

    public T getRollable() {
        return rollable;
    }

}
