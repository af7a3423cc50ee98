/*
 * Launches one update run: pairs a local path with a remote download URL, wraps them in an
 * UpdateTask with a printing observer, and submits it to the shared scheduler.
 */
package org.dalsazo;

import org.dalsazo.update.DefaultTaskObserver;
import org.dalsazo.update.TaskScheduler;
import org.dalsazo.update.UpdateContext;
import org.dalsazo.update.task.Task;
import org.dalsazo.update.task.UpdateTask;

public final class DalsazoClientAPI {


  public static void main(String[] args) {
    final UpdateContext context =
        new UpdateContext("./test/test.txt",
            "https://downloads.example/s/update/Loot%20Editor.exe?dl=1");
    Task<Boolean> updateTask = new UpdateTask(context);
    // Registered before submission, so messages sent from the pool thread reach it.
    updateTask.registerObserver(new DefaultTaskObserver());
    TaskScheduler.getInstance().submitTask(updateTask);
  }
}
