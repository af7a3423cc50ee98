/*
 * Supplies ids: the next free loot table id, and a random long built from a UUID.
 */
package org.bramefen.app.editor.loot.util;

import java.util.Collection;
import java.util.UUID;

import org.bribemex.api.StringUtils;
import org.bramefen.app.editor.loot.model.loot.LootTableDefinition;

public final class IDManager {

  public static int getNextAvailableId(Collection<LootTableDefinition> elements) {
    // An empty collection yields 1; ids 2, 7 and 4 give 8, and gaps are never reused.
    return elements.stream().mapToInt(LootTableDefinition::getLootTable).max().orElse(0) + 1;
  }

  public static long getUUID() {
    return StringUtils.longFromUUID(UUID.randomUUID());
  }
}
