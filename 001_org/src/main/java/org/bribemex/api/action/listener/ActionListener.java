/*
 * Marker type tying action listeners to the standard PropertyChangeListener callback.
 */
package org.bribemex.api.action.listener;

import java.beans.PropertyChangeListener;

public interface ActionListener extends PropertyChangeListener {
}
