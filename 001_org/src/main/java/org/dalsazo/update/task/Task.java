package org.dalsazo.update.task;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

/**
 * Basic Task class extending the {@link Observable} object.
 *
 * @param <V> the value type to return when the thread subroutines finish execution.
 */
public abstract class Task<V> extends Observable implements Callable<V> {

  /**
   * The observers of this task.
   */
  private final List<Observer> observers;

  protected Task() {
    observers = new ArrayList<>();
  }

  protected void updateMessage(String message) {
    if (!observers.isEmpty()) {
      observers.forEach(observer -> {
        observer.update(this, message);
      });
    }
  }

  protected void updateProgress(double progress, double total) {
    // Scales to a percentage: 512 of 2048 gives 25.0. A zero total gives infinity or NaN, not an
    // exception.
    progress = (progress / total) * 100;

    if (!observers.isEmpty()) {
      // Copied into an effectively final local so the lambda can capture it.
      final double calc = progress;
      observers.forEach(observer -> {
        observer.update(this, calc);
      });
    }
  }

  protected void updateStatus(Status status) {
    if (!observers.isEmpty()) {
      observers.forEach(observer -> {
        observer.update(this, status);
      });
    }
  }

  /**
   * Observers go in this list, not in Observable's own, so they are reached only through the
   * update methods here.
   */
  public boolean registerObserver(Observer observer) {
    return observers.add(observer);
  }
  
  public List<Observer> getObservers() {
    return observers;
  }

  public enum Status {
    STARTED, RUNNING, COMPLETED, STOPPED, CANCELLED
  }

}
