/*
 * Marker interface placing items under the library's entity type.
 */
package org.bramefen.app.editor.l.model.entity.item;

import org.bribemex.api.entity.Entity;

public interface ItemEntity extends Entity {

}
