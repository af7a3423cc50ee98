/*
 * Item kind of entity attribute; the owning item goes to the base class.
 */
package org.bramefen.app.editor.l.model.entity.item;

import org.bribemex.api.entity.EntityAttribute;

public class ItemAttribute extends EntityAttribute {

    public ItemAttribute(Item owner) {
        super(owner);
    }
}
