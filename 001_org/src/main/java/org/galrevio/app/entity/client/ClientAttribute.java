/*
 * Client attributes that add the ADMIN permission for every owner, after the superclass
 * constructor has run.
 */
package org.galrevio.app.entity.client;

import org.bribemex.api.entity.user.Permission;
import org.bribemex.api.entity.user.client.ClientEntity;
import org.bribemex.api.entity.user.client.ClientEntityAttribute;

public class ClientAttribute extends ClientEntityAttribute
{
    public ClientAttribute(ClientEntity owner)
    {
        super(owner);
        getPermissions().add(Permission.ADMIN);
    }
}
