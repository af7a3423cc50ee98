/*
 * Marker type for listeners registered on an EntityAttribute to receive change events.
 */
package org.bribemex.api.entity;

import java.beans.PropertyChangeListener;

public interface EntityAttributeListener extends PropertyChangeListener {
}
