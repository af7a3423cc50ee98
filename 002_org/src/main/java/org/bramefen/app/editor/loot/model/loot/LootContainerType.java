/*
 * Lists the four kinds a loot container can be: OBJECT, ITEM, NPC and MISC.
 */
package org.bramefen.app.editor.loot.model.loot;

public enum LootContainerType {

  OBJECT, ITEM, NPC, MISC;
}
