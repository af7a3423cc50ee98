/*
 * Dialog that starts a Task through the shared TaskScheduler as soon as it is constructed and
 * closes itself when the task ends. On success the task's value becomes the dialog result; on
 * failure an exception dialog is shown instead. backgroundLoad ties the progress bar and label to
 * the task's progress and message, and hovering over the gallery toggles its buttons.
 */
package org.galrevio.app.fx.controls.dialog;

import java.util.concurrent.ExecutionException;

import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;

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

    private void initSlideButtons() {
        gallery.toggleButtons();
        gallery.setOnMouseEntered(event -> gallery.toggleButtons(true));
        gallery.setOnMouseExited(event -> gallery.toggleButtons(false));
    }

    public LoadingDialog(Task<T> task) {
        super();
        this.task = task;
        this.getDialogPane().setStyle( "-fx-effect: dropshadow( one-pass-box , rgba(255,255,255,0.5) , 0, 0.0 , 0 , 1);" );
        TaskScheduler.getInstance().perform(task);

        // Closes the dialog, then shows a fixed failure message in a ControlsFX ExceptionDialog.
        task.setOnFailed(workerStateEvent -> {
            close();
            new ExceptionDialog(new NullPointerException("Failed to complete task")).show();
        });
        task.setOnRunning(workerStateEvent -> System.out.println("TASK RUNNING"));
        task.setOnCancelled(workerStateEvent -> System.out.println("TASK CANCELLED"));
        task.setOnScheduled(workerStateEvent -> System.out.println("TASK SCHEDULED"));

        // The converter is installed before close so that the closing dialog reports the task's
        // value; task.get() returns at once here because the task has already succeeded.
        task.setOnSucceeded(workerStateEvent -> {
            setResultConverter(buttonType -> {
                try {
                    return task.get();
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
                return null;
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
        // The bindings follow the task, so the bar and label update whenever it calls
        // updateProgress and updateMessage.
        if(task != null) {
            initSlideButtons();
            progressBar.progressProperty().bind(task.progressProperty());
            progressLabel.textProperty().bind(task.messageProperty());
        }
    }

    @Override
    public T validate() {
        // Blocks until the task finishes; interruption or task failure yields null.
        try {
            return task.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }
}
