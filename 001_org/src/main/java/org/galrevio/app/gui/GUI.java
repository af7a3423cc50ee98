package org.galrevio.app.gui;

import java.util.Objects;

import javafx.application.Application;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.galrevio.app.fx.FXMLFactory;
import org.galrevio.app.gui.controller.TemplateController;

/**
 * The main JavaFX application class of the editor.
 */
public class GUI extends Application {

    /**
     * The x offset of the JavaFX stage to be moved by mouse dragging.
     *
     * @see #initDragEventHandlers(Parent, Stage)
     */
    private double xOffset = 0;

    /**
     * The y offset of the JavaFX stage to be moved by mouse dragging.
     *
     * @see #initDragEventHandlers(Parent, Stage)
     */
    private double yOffset = 0;

    @Override
    public void start(Stage stage) throws Exception {
        // Set before any HTTPS connection is opened so that HttpsURLConnection uses only TLSv1.2.
        System.setProperty("https.protocols", "TLSv1.2");
        Parent root = Objects.requireNonNull(FXMLFactory.createParent(TemplateController.class));
        stage.getIcons().add(new Image(Objects.requireNonNull(getClass()
                .getClassLoader().getResourceAsStream("img/icon/desktop.png"))));
        stage.setTitle("BrameFen - Editor");
        // Initial window size is 1000 by 550 pixels.
        stage.setScene(new Scene(root, 1000, 550));
        stage.setResizable(true);
        // Undecorated stage has no title bar, so dragging is handled by the mouse handlers below.
        stage.initStyle(StageStyle.UNDECORATED);
        initDragEventHandlers(root, stage);
        stage.show();
    }

    /**
     * Initializes the mouse event handlers for the JavaFX's {@link Stage}.
     *
     * @param root The fxml root object that will be attached to the stage.
     * @param primaryStage The java fx stage to be used by this application.
     */
    private void initDragEventHandlers(Parent root, Stage primaryStage) {
        // Records the press point inside the scene, e.g. 40, 10.
        root.setOnMousePressed((MouseEvent event) -> {
            xOffset = event.getSceneX();
            yOffset = event.getSceneY();
        });
        root.setOnMouseDragged((MouseEvent event) -> {
            // Keeps that point under the cursor: a screen x of 540 moves the stage x to 500.
            primaryStage.setX(event.getScreenX() - xOffset);
            primaryStage.setY(event.getScreenY() - yOffset);
        });
    }
}
