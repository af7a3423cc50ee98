package org.dalsazo.update;

/**
 * Default task observer implementation that prints updated values, when Task objects that are
 * observed call their update methods.
 */
public class DefaultTaskObserver extends TaskObserver {

  @Override
  public void update() {
    // Runs on every setter call, so a new message also reprints the last known progress.
    System.out.println(getUpdateMessage());
    System.out.println(getUpdateProgress() + "% complete");
  }
}
