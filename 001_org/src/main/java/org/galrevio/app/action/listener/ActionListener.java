/*
 * Listener type Action accepts through addListener, receiving its property-change events.
 */
package org.galrevio.app.action.listener;

import java.beans.PropertyChangeListener;

public interface ActionListener extends PropertyChangeListener
{
}
