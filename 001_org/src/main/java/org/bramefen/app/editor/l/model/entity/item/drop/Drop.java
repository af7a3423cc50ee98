/*
 * Describes one drop entry: item id, name, quantity range, rarity, and members and noted flags.
 * All are fixed at construction and exposed only through getters.
 */
package org.bramefen.app.editor.l.model.entity.item.drop;

import org.bribemex.api.Range;

public class Drop {

    private final int id;
    private final String name;
    private final boolean members;
    private final boolean noted;
    private final Range quantity;
    private final double rarity;

    /**
     * Argument order differs from field order: quantity and rarity come before the two boolean
     * flags, members then noted.
     */
    public Drop(int id, String name, Range quantity, double rarity, boolean members, boolean noted) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.rarity = rarity;
        this.members = members;
        this.noted = noted;
    }

    public boolean isNoted() {
        return noted;
    }

    public int getId() {
        return id;
    }

    public boolean isMembers() {
        return members;
    }

    public double getRarity() {
        return rarity;
    }

    public Range getQuantity() {
        return quantity;
    }

    public String getName() {
        return name;
    }
}
