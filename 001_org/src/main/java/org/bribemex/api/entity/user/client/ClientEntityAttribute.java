/*
 * Attribute holder for a client entity, passing its owner straight to UserEntityAttribute.
 */
package org.bribemex.api.entity.user.client;

import org.bribemex.api.entity.user.UserEntityAttribute;

public class ClientEntityAttribute extends UserEntityAttribute {

    public ClientEntityAttribute(ClientEntity owner) {
        super(owner);
    }

}
