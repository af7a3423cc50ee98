/*
 * Low-priority action with interrupt and asynchronous flags set. Its hooks print their labels, and
 * onRunning sleeps three seconds before printing "K".
 */
package org.bribemex.api.action.impl;

import org.bribemex.api.action.Action;
import org.bribemex.api.action.priority.Priority;

public class LowAction extends Action<Void> {

    public LowAction() {
        super(Priority.LOW, true, true);
    }

    @Override
    public void onCancelled() {
        System.out.println("CANCELLED");
    }

    @Override
    public void onFailed() {
        System.out.println("FAILED");
    }

    @Override
    public void onScheduled() {
        System.out.println("SCHEDULED");
    }

    @Override
    public void onRunning() throws InterruptedException {
        // If the thread is interrupted while sleeping, Action.run catches the exception and calls
        // onCancelled, so "CANCELLED" prints and "K" does not.
        Thread.sleep(3000);
        System.out.println("K");
    }

    @Override
    public void onSucceeded() {
        System.out.println("SUCCEEDED");
    }
}
