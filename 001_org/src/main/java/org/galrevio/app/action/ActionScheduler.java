/*
 * Runs actions on a fixed thread pool by two routes. queue adds an action to a priority queue,
 * which a dedicated single thread drains without end, handing the highest-priority action to the
 * pool. schedule submits a callable action straight to the pool and remembers the latest one in
 * currentAction and result. Before submitting, it cancels the previous action if that action is
 * unfinished and the new one has equal or higher priority.
 */
package org.galrevio.app.action;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.logging.Logger;

import org.galrevio.app.action.impl.AbstractCallableAction;
import org.galrevio.app.action.priority.PriorityComparator;

public class ActionScheduler
{
    private ExecutorService priorityJobPoolExecutor;
    private ExecutorService priorityJobScheduler = Executors.newSingleThreadExecutor();
    private PriorityBlockingQueue<Action<?>> priorityQueue;
    private Future<?> result;
    private Action<?> currentAction;

    public ActionScheduler(final Integer poolSize, final Integer queueSize)
    {
        this.priorityJobPoolExecutor = Executors.newFixedThreadPool(poolSize);
        this.priorityQueue = new PriorityBlockingQueue<>(queueSize, new PriorityComparator());

        priorityJobScheduler.execute(() ->
        {
            try
            {
                while (true)
                {
                    // take blocks until an action is queued; the comparator hands over higher
                    // ordinals first.
                    priorityJobPoolExecutor.execute(priorityQueue.take());
                }
            }
            catch (InterruptedException e)
            {
                // interrupted: stop dispatching queued actions
            }
        });
    }

    /**
     * The action scheduled last is currentAction, and result is its future.
     */
    public Future<?> schedule(AbstractCallableAction<?> action)
    {
        // On the first call the new action is compared with itself, but result is still null, so
        // cancellation is skipped.
        if (this.currentAction == null)
        {
            this.currentAction = action;
        }

        // If the current action is LOW and the new one HIGH, compareTo gives 1, so the previous
        // one is cancelled if unfinished. If current is HIGH and new is LOW, it gives -1 and the
        // previous one keeps running.
        if (this.currentAction.compareTo(action) >= 0 && this.result != null)
        {
            if (!result.isDone())
            {
                Logger.getAnonymousLogger().info("INTERRUPT: " + currentAction.canInterrupt() + " ACTION: " + currentAction.getClass().getSimpleName() + " NEW: " + action.getClass().getSimpleName());
                // The thread is interrupted only if the running action allows interruption.
                this.result.cancel(this.currentAction.canInterrupt());
                this.currentAction.setState(ActionState.CANCELLED);
            }
        }

        this.currentAction = action;
        this.currentAction.setState(ActionState.SCHEDULED);
        // The action is both Runnable and Callable, so the cast picks the Callable overload of
        // submit.
        this.result = this.priorityJobPoolExecutor.submit((Callable<?>) action);
        return this.result;
    }

    public void queue(Action<?> action)
    {
        this.priorityQueue.add(action);
    }
}
