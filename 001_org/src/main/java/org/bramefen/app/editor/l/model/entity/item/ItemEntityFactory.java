/*
 * Item kind of the library's abstract entity factory; getEntity narrows its return to ItemEntity.
 */
package org.bramefen.app.editor.l.model.entity.item;

import org.bribemex.api.entity.AbstractEntityFactory;

public class ItemEntityFactory extends AbstractEntityFactory {

    @Override
    public ItemEntity getEntity(Number number) {
        return null;
    }
}
