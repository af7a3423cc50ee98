/*
 * Runs the JavaFX application. start first shows a loading dialog that drives InitializeTask, and
 * builds the editor window from EditorController's FXML only if that dialog returns a result. The
 * window has no title bar, so initDragEventHandlers supplies moving it: a press stores the cursor
 * position within the scene in xOffset and yOffset, and each drag places the stage so that point
 * stays under the cursor.
 */
package org.bramefen.app.editor.l.gui;

import java.util.Objects;

import javafx.application.Application;
import javafx.concurrent.Task;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.galrevio.app.fx.FXMLFactory;
import org.galrevio.app.fx.controls.dialog.LoadingDialog;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.bramefen.app.editor.l.gui.controller.EditorController;
import org.bramefen.app.editor.l.gui.task.InitializeTask;

public class LootEditorGUI extends Application {

    /**
     * Written on mouse press and read on every drag; both start at 0.
     */
    private double xOffset = 0, yOffset = 0;

    @Override
    public void start(Stage stage) throws Exception {
        // Limits the protocols used by later HTTPS connections through the JDK's default HTTPS
        // support to TLSv1.2.
        System.setProperty("https.protocols", "TLSv1.2");
        Task<Boolean> initialize = new InitializeTask();
        AbstractDialogBase<Boolean> splash = new LoadingDialog<>(initialize);
        // showAndWait blocks until the loading dialog closes; if its result is empty, the lambda
        // is skipped and no editor window is shown.
        splash.showAndWait().ifPresent(unused -> {
            Parent root = Objects.requireNonNull(FXMLFactory.createParent(EditorController.class));
            stage.getIcons().add(new Image(Objects.requireNonNull(getClass().getClassLoader()
                    .getResourceAsStream("img/icon/desktop.png"))));
            stage.setTitle("BrameFen - Loot Editor");
            stage.setScene(new Scene(root, 1000.0, 550.0));
            stage.setResizable(true);
            // initStyle must be called before the stage is first shown, which is why it comes
            // before show().
            stage.initStyle(StageStyle.UNDECORATED);
            initDragEventHandlers(root, stage);
            stage.show();
        });
    }

    private void initDragEventHandlers(Parent root, Stage primaryStage) {
        root.setOnMousePressed(event -> {
            xOffset = event.getSceneX();
            yOffset = event.getSceneY();
        });

        root.setOnMouseDragged(event -> {
            // Example: a press at scene point (40, 10) followed by a drag to screen point (540,
            // 310) moves the stage to (500, 300).
            primaryStage.setX(event.getScreenX() - xOffset);
            primaryStage.setY(event.getScreenY() - yOffset);
        });
    }
}
