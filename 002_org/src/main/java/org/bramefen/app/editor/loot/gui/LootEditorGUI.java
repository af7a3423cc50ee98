/*
 * Starts the loot editor by first running a background task, shown in a loading dialog, that fills
 * every item definition, count and loot table loader, and optionally the image cache, and then,
 * only if the dialog returns a value, opens an undecorated main window built from the editor
 * controller's FXML. Because the window has no system title bar, the press and drag handlers on
 * the root node are the only way to move it.
 */
package org.bramefen.app.editor.loot.gui;

import java.util.Objects;
import java.util.Optional;

import javafx.application.Application;
import javafx.concurrent.Task;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.galrevio.app.fx.FXMLFactory;
import org.galrevio.app.fx.controls.dialog.LoadingDialog;
import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.impl.AdjustableInteger;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.gui.controller.EditorController;
import org.bramefen.app.editor.loot.io.RemoteImageCache;

public class LootEditorGUI extends Application {
    @Override
    public void start(Stage stage) throws Exception {
        Optional<Boolean> splash = new LoadingDialog<>(new Task<Boolean>() {
            @Override
            protected Boolean call() throws Exception {
                AdjustableNumber<Integer> progress = new AdjustableInteger(0);
                updateMessage("Loading Item Definitions...");
                // The total counts both lists so progress ends at exactly 1.0: with 40 item
                // definitions and 10 loot tables, size is 50, the first loop ends at 40/50 and the
                // second at 50/50.
                int size = LootEditor.getInstance().getItemDefinitionAccessObject().getAllEntries().size() + LootEditor.getInstance().getLootTableAccessObject().getAllEntries().size();
                LootEditor.getInstance().getItemDefinitionAccessObject().getAllEntries().forEach(value -> {
                    if (LootEditor.getInstance().getSettings().isPreloadingImages()) {
                        // Each entry is assumed to have at least one item id; the first id is the
                        // key for the image cache and both loaders.
                        RemoteImageCache.getInstance().getImage(value.getItemId().get(0));
                    }
                    LootEditor.getInstance().getItemDefinitionLoader().get(value.getItemId().get(0));
                    LootEditor.getInstance().getCountLoader().get(value.getItemId().get(0));
                    // A single counter is shared by both loops, so the loot table phase continues
                    // from where the item phase stopped instead of restarting at zero.
                    progress.increment();
                    updateProgress(progress.value(), size);
                });

                updateMessage("Loading Loot Tables...");
                LootEditor.getInstance().getLootTableAccessObject().getAllEntries().forEach(value -> {
                    LootEditor.getInstance().getLootTableLoader().get(value.getTableId());
                    progress.increment();
                    updateProgress(progress.value(), size);
                });

                return true;
            }
        }).showAndWait();

        // An empty result from the dialog leaves the stage unshown, and the application stays
        // without a window.
        splash.ifPresent(action -> {
            Parent root = Objects.requireNonNull(FXMLFactory.createParent(EditorController.class));
            stage.getIcons().add(new Image(Objects.requireNonNull(getClass().getClassLoader().getResourceAsStream("img/icon/rh-icon-02.png"))));
            stage.setTitle("BrameFen - Loot Editor");
            stage.setScene(new Scene(root, 1000, 550));
            stage.setResizable(true);
            // JavaFX throws if initStyle is called after a stage has been shown, so it has to stay
            // before stage.show().
            stage.initStyle(StageStyle.UNDECORATED);
            initDragEventHandlers(root, stage);
            stage.show();
        });

    }

    /**
     * Hold the scene-relative point where the last press happened, which the drag handler
     * subtracts to keep that point under the cursor.
     */
    private double xOffset = 0;
    private double yOffset = 0;

    private void initDragEventHandlers(Parent root, Stage primaryStage) {
        root.setOnMousePressed((MouseEvent event) -> {
            // Scene coordinates are measured from the window's top left corner, so they give the
            // grab offset inside the window.
            xOffset = event.getSceneX();
            yOffset = event.getSceneY();
        });

        //move around here
        root.setOnMouseDragged((MouseEvent event) -> {
            // Example: a press at scene (30, 10) followed by a drag to screen (530, 210) moves the
            // stage to (500, 200), so the grabbed point stays under the pointer.
            primaryStage.setX(event.getScreenX() - xOffset);
            primaryStage.setY(event.getScreenY() - yOffset);
        });
    }
}
