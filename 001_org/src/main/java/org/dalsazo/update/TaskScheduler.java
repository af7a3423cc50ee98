package org.dalsazo.update;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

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
    // Ten core and ten maximum threads with an unbounded queue, so the pool never grows past ten
    // and extra tasks wait in the queue.
    ThreadPoolExecutor executor =
        new ThreadPoolExecutor(10, 10, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    // Idle core threads end after one second, so the pool does not keep the JVM alive after main
    // returns.
    executor.allowCoreThreadTimeOut(true);
    this.service = executor;
  }

  public Future<?> submitTask(Task<?> task) {
    return service.submit(task);
  }
}
