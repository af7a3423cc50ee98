/*
 * Home page showing a gallery whose slide buttons appear only while the mouse is over it.
 */
package org.bramefen.app.editor.loot.gui.controller.stage;

import javafx.application.Platform;
import javafx.fxml.FXML;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.gallery.Gallery;
import org.galrevio.app.fx.scene.AbstractInitializableSceneBase;

@FXMLController(
        fxmlPath = "fxml/stage/home-stage.fxml"
)
public class HomeStageController extends AbstractInitializableSceneBase {

    @FXML
    private Gallery contentPane;

    private void initSlideButtons() {
        // The no-argument call sets the starting state, then the hover handlers show the buttons
        // on enter and hide them on exit.
        contentPane.toggleButtons();
        contentPane.setOnMouseEntered(event -> contentPane.toggleButtons(true));
        contentPane.setOnMouseExited(event -> contentPane.toggleButtons(false));
    }

    @Override
    public void onLoad() {
        // Deferred with runLater so the setup runs on the FX thread after loading has finished.
        Platform.runLater(this::initSlideButtons);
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

    }

}
