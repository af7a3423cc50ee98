/*
 * Runs JavaFX tasks off the UI thread through one shared scheduler that is created on first use.
 */
package org.galrevio.app.fx.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javafx.concurrent.Task;

public class TaskScheduler {

    private static TaskScheduler instance = null;
    private final ConcurrentLinkedDeque<Task<?>> taskQueue;
    private final List<Future<?>> futures;
    private final ExecutorService executorService;

    private TaskScheduler() {
        taskQueue = new ConcurrentLinkedDeque<>();
        futures = new ArrayList<>();
        // One worker thread with an unbounded queue runs submitted tasks one at a time in
        // submission order, so extra submissions wait and are not rejected.
        executorService = new ThreadPoolExecutor(
                1,
                1,
                0L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(),
                runnable -> {
                    Thread thread = new Thread(runnable);
                    // Daemon threads do not keep the JVM alive after the application exits.
                    thread.setDaemon(true);
                    return thread;
                });
    }

    public static TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public Future<?> perform(Task<?> action) {
        // Returns as soon as the task is queued, and the Future completes once the worker has run
        // it.
        return executorService.submit(action);
    }
}
