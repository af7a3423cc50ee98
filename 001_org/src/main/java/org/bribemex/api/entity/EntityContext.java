/*
 * Immutable holder of an entity's numeric id, set once in the constructor.
 */
package org.bribemex.api.entity;

public class EntityContext {
    private final Number id;

    public EntityContext(final Number id) {
        this.id = id;
    }

    public Number getId() {
        return id;
    }
}
