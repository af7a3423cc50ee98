/*
 * Runs a scene's onLoad while its FXML loads, then queues backgroundLoad to run later on the
 * JavaFX thread.
 */
package org.galrevio.app.fx.scene;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.Initializable;

public abstract class AbstractInitializableSceneBase extends AbstractSceneBase implements Initializable {

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        onLoad();
        Platform.runLater(this::backgroundLoad);
    }
}
