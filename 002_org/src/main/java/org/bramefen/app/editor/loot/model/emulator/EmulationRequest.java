/*
 * Immutable bundle of the inputs for one emulation run: the rollable to roll, how many times, the
 * magic find value and whether each drop should be tracked, in the same order as the LootEmulator
 * constructor takes them.
 */
package org.bramefen.app.editor.loot.model.emulator;

import org.bribemex.api.roll.Rollable;

public class EmulationRequest<T extends Rollable<?>> {

  private final T rollable;
  private final int iterations;
  private final double magicFind;
  private final boolean track;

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
