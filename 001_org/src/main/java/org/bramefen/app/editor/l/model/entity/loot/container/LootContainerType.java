/*
 * Selects which container DAO, context DAO and cached context producer a loot container uses.
 */
package org.bramefen.app.editor.l.model.entity.loot.container;

public enum LootContainerType {
    OBJECT,
    ITEM,
    NPC,
    MISC;
}
