/*
 * Scene listener type that adds nothing to java.beans PropertyChangeListener.
 */
package org.galrevio.app.fx.scene.listener;

import java.beans.PropertyChangeListener;

public interface SceneListener extends PropertyChangeListener {

}
