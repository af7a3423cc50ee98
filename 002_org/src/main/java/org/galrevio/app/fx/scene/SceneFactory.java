package org.galrevio.app.fx.scene;

import org.galrevio.app.fx.AbstractViewFactory;
import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;

/**
 * A view factory that builds scenes by loading the FXML file named by the controller annotation.
 */
public class SceneFactory extends AbstractViewFactory {

    @Override
    public AbstractSceneBase getView(FXMLController file) {
        return FXMLFactory.loadFile(file);
    }
}
