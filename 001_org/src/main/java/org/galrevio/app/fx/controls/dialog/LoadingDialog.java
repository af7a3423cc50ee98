/*
 * An undecorated dialog that runs a background task and shows its progress and message while it
 * works. The constructor hands the task to the scheduler and registers state handlers. On failure
 * the dialog closes and an exception dialog shows the task's error. On success, unless the caller
 * already set a success handler, the result converter is set to the task's value and the dialog
 * closes. backgroundLoad binds the progress bar and label to the task and wires the gallery's
 * buttons to the pointer.
 */
package org.galrevio.app.fx.controls.dialog;

import java.util.concurrent.ExecutionException;

import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.stage.StageStyle;

import org.controlsfx.dialog.ExceptionDialog;
import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.gallery.Gallery;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.galrevio.app.fx.task.TaskScheduler;

@FXMLController(fxmlPath = "fxml/control/dialog/loading-dialog.fxml")
public class LoadingDialog<T> extends AbstractDialogBase<T> {
  @FXML
  private ProgressBar progressBar;
  @FXML
  private Gallery gallery;
  @FXML
  private Label progressLabel;

  private final Task<T> task;

  /**
   * The gallery's buttons are toggled with true when the pointer enters it and with false when the
   * pointer leaves.
   */
  private void initSlideButtons() {
    gallery.toggleButtons();
    gallery.setOnMouseEntered(event -> {
      gallery.toggleButtons(true);
    });
    gallery.setOnMouseExited(event -> {
      gallery.toggleButtons(false);
    });
  }

  public LoadingDialog(Task<T> task) {
    this.task = task;
    getDialogPane().setStyle("-fx-effect: dropshadow( one-pass-box , rgba(255,255,255,0.5) , 0, 0.0 , 0 , 1);");

    TaskScheduler.getInstance().perform(task);

    initStyle(StageStyle.UNDECORATED);

    task.setOnFailed(event -> {
      close();
      new ExceptionDialog(event.getSource().getException()).show();
    });

    task.setOnRunning(event -> {
      System.out.println("TASK RUNNING");
    });

    task.setOnCancelled(event -> {
      System.out.println("TASK CANCELLED");
    });

    task.setOnScheduled(event -> {
      System.out.println("TASK SCHEDULED");
    });

    // A success handler supplied by the caller is kept. Only when none exists does the dialog
    // install its own, and only that path makes the task's value the dialog result.
    if (task.getOnSucceeded() == null)
      task.setOnSucceeded(event -> {
        // The converter is installed after success, so task.get() returns at once. An interrupted
        // or failed get yields null.
        setResultConverter((buttonType) -> {
          try {
            return task.get();
          } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();

            return null;
          }
        });

        close();
      });
  }

  @Override
  public void onLoad() {

  }

  @Override
  public void onUpdate() {

  }

  @Override
  public void onClose() {

  }

  @Override
  public void onChange() {

  }

  @Override
  public void backgroundLoad() {
    if (task != null) {
      initSlideButtons();

      // The bindings follow the task's progress and message, so the bar and label update as the
      // task reports.
      progressBar.progressProperty().bind(task.progressProperty());
      progressLabel.textProperty().bind(task.messageProperty());
    }
  }

  /**
   * This blocks until the task is done, then returns its value, or null if waiting is interrupted
   * or the task threw.
   */
  @Override
  public T validate() {
    try {
      return task.get();
    } catch (InterruptedException | ExecutionException e) {
      e.printStackTrace();

      return null;
    }
  }
}
