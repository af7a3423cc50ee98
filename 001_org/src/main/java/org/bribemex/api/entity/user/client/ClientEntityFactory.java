/*
 * User entity factory for clients whose getEntity returns null for any id.
 */
package org.bribemex.api.entity.user.client;

import org.bribemex.api.entity.user.AbstractUserEntityFactory;

public class ClientEntityFactory extends AbstractUserEntityFactory {

    @Override
    public ClientEntity getEntity(Number id) {
        return null;
    }
}
