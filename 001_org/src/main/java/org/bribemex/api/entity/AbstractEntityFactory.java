/*
 * Base for factories that build an Entity from a numeric identifier.
 */
package org.bribemex.api.entity;

public abstract class AbstractEntityFactory {
    public abstract Entity getEntity(final Number identifier);
}
