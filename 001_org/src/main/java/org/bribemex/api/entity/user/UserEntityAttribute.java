/*
 * Entity attributes extended with a permission list that starts empty; the getter returns the list
 * itself, so callers add permissions directly and no listener is notified.
 */
package org.bribemex.api.entity.user;

import java.util.ArrayList;
import java.util.List;

import org.bribemex.api.entity.EntityAttribute;

public class UserEntityAttribute extends EntityAttribute {
    private final List<Permission> permissions;

    public UserEntityAttribute(final UserEntity owner) {
        super(owner);
        this.permissions = new ArrayList<>();
    }

    public List<Permission> getPermissions() {
        return permissions;
    }
}
