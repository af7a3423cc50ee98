package org.dalsazo.update;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.dalsazo.update.task.Task;

/**
 * Task scheduler singleton class that manages the runtime of core tasks. The {@link
 * TaskScheduler} utilized the Executor framework, as opposed to traditional thread mechanisms.
 */
public final class TaskScheduler {

  /**
   * The single instance of this class.
   */
  public static TaskScheduler instance = null;
  /**
   * The executor service instance.
   */
  private final ExecutorService service;

  /**
   * Gets the single instance of this class.
   *
   * @return the single instance
   */
  public static TaskScheduler getInstance() {
    if (instance == null) {
      instance = new TaskScheduler();
    }
    return instance;
  }

  /**
   * Constructs a new Task Scheduler, and create new fixed pool executor service. This service is
   * utilized to execute {@link Task} objects submitted to this class
   */
  private TaskScheduler() {
    this.service = Executors.newFixedThreadPool(10);
  }

  public Future<?> submitTask(Task<?> task) {
    return service.submit(task);
  }
}
