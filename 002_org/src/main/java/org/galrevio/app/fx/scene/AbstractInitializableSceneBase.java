package org.galrevio.app.fx.scene;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.Initializable;

/**
 * Runs the view's onLoad hook once FXML loading calls initialize.
 */
public abstract class AbstractInitializableSceneBase extends AbstractSceneBase implements Initializable {
    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        onLoad();
    }
}
