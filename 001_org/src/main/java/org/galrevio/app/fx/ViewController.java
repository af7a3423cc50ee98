/*
 * Operations that load, change, update or close a given JavaFX node.
 */
package org.galrevio.app.fx;

import javafx.scene.Node;

public interface ViewController
{
    void load(Node node);

    void change(Node node);

    void update(Node node);

    void close(Node node);
}
