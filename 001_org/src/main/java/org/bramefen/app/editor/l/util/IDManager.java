/*
 * Helpers for fresh identifiers: loot table ids are one past the current maximum, so tables 3 and
 * 7 yield 8, and an empty collection yields 1.
 */
package org.bramefen.app.editor.l.util;

import java.util.Collection;
import java.util.UUID;

import org.bribemex.api.StringUtils;
import org.bramefen.app.editor.l.model.entity.loot.LootTableContext;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;

public final class IDManager {

    public static int getNextAvailableId(final Collection<LootTableContext> elements) {
        return elements.stream().mapToInt(LootTableContext::getLootTable).max().orElse(0) + 1;
    }

    public static int getNextAvailableId() {
        return LootTableProvider.getInstance().getAllLootTableContexts().stream()
                .mapToInt(LootTableContext::getLootTable).max().orElse(0) + 1;
    }

    /**
     * Packs a random UUID into a long through StringUtils.longFromUUID.
     */
    public static long getUUID() {
        return StringUtils.longFromUUID(UUID.randomUUID());
    }
}
