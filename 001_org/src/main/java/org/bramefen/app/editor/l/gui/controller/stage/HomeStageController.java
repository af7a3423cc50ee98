/*
 * Controller for the home page; its only work is setting up the gallery's slide buttons during
 * background loading.
 */
package org.bramefen.app.editor.l.gui.controller.stage;

import javafx.fxml.FXML;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.gallery.Gallery;
import org.galrevio.app.fx.scene.AbstractInitializableSceneBase;

@FXMLController(fxmlPath = "fxml/stage/home-stage.fxml")
@SuppressWarnings("unused")
public class HomeStageController extends AbstractInitializableSceneBase {

    @FXML
    private Gallery contentPane;

    /**
     * After one initial toggle, the slide buttons are shown while the pointer is over the gallery
     * and hidden when it leaves.
     */
    private void initSlideButtons() {
        contentPane.toggleButtons();

        contentPane.setOnMouseEntered(event -> contentPane.toggleButtons(true));
        contentPane.setOnMouseExited(event -> contentPane.toggleButtons(false));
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
        initSlideButtons();
    }
}
