/*
 * Client entity whose attributes are created once in the constructor, with this client as owner;
 * getContext returns null, so callers get no context.
 */
package org.galrevio.app.entity.client;

import org.bribemex.api.entity.EntityContext;
import org.bribemex.api.entity.user.client.ClientEntity;

public class Client implements ClientEntity
{
    private final ClientAttribute attributes;

    public Client()
    {
        this.attributes = new ClientAttribute(this);
    }

    @Override
    public EntityContext getContext()
    {
        return null;
    }

    @Override
    public ClientAttribute getAttributes()
    {
        return attributes;
    }
}
