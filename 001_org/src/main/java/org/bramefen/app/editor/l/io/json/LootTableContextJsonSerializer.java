/*
 * Binds the library JsonSerializer to LootTableContext by passing the caller's class token
 * straight to the parent.
 */
package org.bramefen.app.editor.l.io.json;

import org.bribemex.api.io.json.JsonSerializer;
import org.bramefen.app.editor.l.model.entity.loot.LootTableContext;

public class LootTableContextJsonSerializer extends JsonSerializer<LootTableContext> {

  public LootTableContextJsonSerializer(final Class<LootTableContext> type) {
    super(type);
  }
}
