/*
 * Pairs an item's context with its own attribute object, which the constructor creates with this
 * item as its owner.
 */
package org.bramefen.app.editor.l.model.entity.item;

public class Item implements ItemEntity {

    private final ItemContext context;
    private final ItemAttribute attribute;

    public Item(ItemContext context) {
        this.context = context;
        this.attribute = new ItemAttribute(this);
    }

    @Override
    public ItemContext getContext() {
        return context;
    }

    @Override
    public ItemAttribute getAttributes() {
        return attribute;
    }
}
