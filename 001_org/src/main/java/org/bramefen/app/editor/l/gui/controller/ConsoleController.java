/*
 * Controller bound through its annotation to the console layout; every lifecycle hook it overrides
 * is empty, so loading this scene does no setup or teardown of its own.
 */
package org.bramefen.app.editor.l.gui.controller;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.scene.AbstractInitializableSceneBase;

@FXMLController(fxmlPath = "fxml/console.fxml")
@SuppressWarnings("unused")
public class ConsoleController extends AbstractInitializableSceneBase {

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

    }
}
