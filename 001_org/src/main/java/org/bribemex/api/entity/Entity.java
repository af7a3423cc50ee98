/*
 * Entity contract; the int constants are the type codes EntityFactoryProducer switches on.
 */
package org.bribemex.api.entity;

public interface Entity {
    int PLAYER_CHARACTER = 0;
    int MOB_CHARACTER = 1;
    int ITEM = 2;
    int PROJECTILE = 3;
    int OBJECT = 4;

    EntityContext getContext();

    EntityAttribute getAttributes();
}
