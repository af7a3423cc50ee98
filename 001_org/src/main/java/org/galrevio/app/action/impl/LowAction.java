/*
 * LOW-priority, interruptible action that prints each lifecycle callback. When run, it sleeps
 * three seconds, then prints. An interrupt during the sleep skips the print, and Action.run routes
 * it to onCancelled.
 */
package org.galrevio.app.action.impl;

import org.galrevio.app.action.Action;
import org.galrevio.app.action.priority.Priority;

public class LowAction extends Action<Void>
{
    public LowAction()
    {
        super(Priority.LOW, true, true);
    }

    public void onCancelled()
    {
        System.out.println("CANCELLED");
    }

    public void onFailed()
    {
        System.out.println("FAILED");
    }

    public void onScheduled()
    {
        System.out.println("SCHEDULED");
    }

    public void onRunning() throws InterruptedException
    {
        Thread.sleep(3000);
        System.out.println("K");
    }

    public void onSucceeded()
    {
        System.out.println("SUCCEEDED");
    }
}
