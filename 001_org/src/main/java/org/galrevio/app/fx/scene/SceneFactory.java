/*
 * Overrides the view factory so that getView returns null for every controller annotation passed
 * in.
 */
package org.galrevio.app.fx.scene;

import org.galrevio.app.fx.AbstractViewFactory;
import org.galrevio.app.fx.FXMLController;

public class SceneFactory extends AbstractViewFactory {

    @Override
    public AbstractSceneBase getView(FXMLController file) {
        return null;
    }
}
