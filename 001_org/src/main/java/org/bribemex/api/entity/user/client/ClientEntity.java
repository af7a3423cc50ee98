/*
 * Client user entity whose attributes are narrowed to ClientEntityAttribute.
 */
package org.bribemex.api.entity.user.client;

import org.bribemex.api.entity.user.UserEntity;

public interface ClientEntity extends UserEntity {

    @Override
    ClientEntityAttribute getAttributes();
}
