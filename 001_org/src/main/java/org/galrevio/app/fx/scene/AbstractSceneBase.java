package org.galrevio.app.fx.scene;

import java.util.logging.Logger;

import javafx.scene.Node;

import org.galrevio.app.fx.View;

/**
 * An abstract implementation of a {@link Node} serves as a base for the different
 * scene implementations.
 *
 * @see Node
 */
public abstract class AbstractSceneBase extends Node implements View {

    /**
     * Instance of a logger that concatenates text into the same format.
     *
     * @see Logger
     */
    private final Logger logger;

    /**
     * Sets up a new scene base with a logger named after the concrete class.
     */
    public AbstractSceneBase() {
        // Logger name is the simple name of the concrete subclass, so subclasses sharing a simple
        // name share a logger.
        logger = Logger.getLogger(getClass().getSimpleName());
    }
    
    /**
     * @see View#getLogger()
     */
    @Override
    public Logger getLogger() {
        return logger;
    }
}
