/*
 * Permission levels a user's attributes can hold: BASIC or ADMIN.
 */
package org.bribemex.api.entity.user;

public enum Permission {
    BASIC,
    ADMIN
}
