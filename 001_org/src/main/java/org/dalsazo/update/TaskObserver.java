package org.dalsazo.update;

import java.util.Observable;
import java.util.Observer;

import org.dalsazo.update.task.Task;

public abstract class TaskObserver implements Observer {

  private Task.Status status;
  private String updateMessage;
  private double updateProgress;

  @Override
  public void update(Observable o, Object arg) {
    // Dispatch on argument type: a String is a message and a Status is a status.
    if (arg instanceof String) {
      setUpdateMessage((String) arg);
    } else if (arg instanceof Task.Status) {
      setStatus((Task.Status) arg);
    } else {
      // Any other argument must be a non-null Double progress percentage, or the cast and unboxing
      // throw.
      setUpdateProgress((Double) arg);
    }
  }

  /**
   * Gets the update progress.
   *
   * @return the update progress
   */
  public double getUpdateProgress() {
    return updateProgress;
  }

  /**
   * Gets the update message.
   *
   * @return the update message
   */
  public String getUpdateMessage() {
    return updateMessage;
  }

  /**
   * Sets the update message.
   *
   * @param updateMessage the new update message
   */
  public void setUpdateMessage(String updateMessage) {
    this.updateMessage = updateMessage;
    // Each setter calls update() at once, so subclasses react to every single change rather than
    // to a batch.
    update();
  }

  /**
   * Sets the update progress.
   *
   * @param updateProgress the new update progress
   */
  public void setUpdateProgress(double updateProgress) {
    this.updateProgress = updateProgress;
    update();
  }

  /**
   * Gets the status.
   *
   * @return the status
   */
  public Task.Status getStatus() {
    return status;
  }

  /**
   * Sets the status.
   *
   * @param status the new status
   */
  public void setStatus(Task.Status status) {
    this.status = status;
    update();
  }


  public abstract void update();
}
