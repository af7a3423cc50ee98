/*
 * Home scene controller that wires mouse enter and exit on the injected Gallery to
 * toggleButtons(true) and toggleButtons(false); its other lifecycle hooks do nothing.
 */
package org.galrevio.app.gui.controller;

import javafx.application.Platform;
import javafx.fxml.FXML;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.gallery.Gallery;
import org.galrevio.app.fx.scene.AbstractInitializableSceneBase;

@FXMLController(fxmlPath = "fxml/stage/home-stage.fxml")
public class HomeStageController extends AbstractInitializableSceneBase {

    @FXML
    private Gallery contentPane;

    private void initSlideButtons() {
        contentPane.toggleButtons();
        contentPane.setOnMouseEntered(event -> contentPane.toggleButtons(true));
        contentPane.setOnMouseExited(event -> contentPane.toggleButtons(false));
    }

    @Override
    public void onLoad() {
        // The setup is queued with runLater, so it runs on the JavaFX thread after initialize and
        // the FXML load have returned.
        Platform.runLater(this::initSlideButtons);
    }

    @Override
    public void onUpdate() { }

    @Override
    public void onClose() { }

    @Override
    public void onChange() {

    }

    @Override
    public void backgroundLoad() { }
}
