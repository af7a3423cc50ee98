package org.galrevio.app.fx.scene;

import java.util.logging.Logger;

import javafx.scene.Node;

import org.galrevio.app.fx.View;

/**
 * A Node base for views that gives each subclass a logger named after its runtime class.
 */
public abstract class AbstractSceneBase extends Node implements View {
    private final Logger logger = Logger.getLogger(getClass().getSimpleName());

    public Logger getLogger() {
        return logger;
    }
}
