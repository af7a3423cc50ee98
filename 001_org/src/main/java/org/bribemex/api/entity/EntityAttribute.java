package org.bribemex.api.entity;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds an entity's attribute listeners; subclasses call notifyListeners when a value changes.
 */
public class EntityAttribute {
    private final List<EntityAttributeListener> listeners;
    private final Entity owner;

    public EntityAttribute(final Entity owner) {
        this.owner = owner;
        this.listeners = new ArrayList<>();
    }

    /**
     * Notify all EntityAttributeListeners that a value has changed in this EntityAttribute. The oldValue and newValue may be null if provided by you.
     * <p>
     * To know which attribute was changed, the usage of a PROPERTY CONSTANT is recommended.
     *
     * @param source   the source in which this entity is informing of the change.
     * @param property an identifier representing the attribute which has changed.
     * @param oldValue the old value of the object.
     * @param newValue the new updated value of the object.
     */
    public void notifyListeners(final Object source, final String property, final Object oldValue, final Object newValue) {
        // A fresh event is built for each listener, and listeners run in the order they were
        // added.
        this.listeners.forEach(listener -> listener.propertyChange(new PropertyChangeEvent(source, property, oldValue, newValue)));
    }

    /**
     * Adds the given EntityAttributeListener to this EntityAttribute.
     *
     * @param listener is the EntityAttributeListener that will be informed when an attribute has changed.
     */
    public void addListener(final EntityAttributeListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice.
        this.listeners.add(listener);
    }

    public Entity getOwner() {
        return owner;
    }

    public List<EntityAttributeListener> getListeners() {
        // Returns the live list; adding to it registers listeners directly.
        return listeners;
    }
}
