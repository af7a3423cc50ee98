/*
 * Entities whose attributes are narrowed to UserEntityAttribute, which carries permissions.
 */
package org.bribemex.api.entity.user;

import org.bribemex.api.entity.Entity;

public interface UserEntity extends Entity {
    @Override
    UserEntityAttribute getAttributes();
}
