/*
 * Binds the library JsonSerializer to LootTable, passing the given class token straight to the
 * parent.
 */
package org.bramefen.app.editor.l.io.json;

import org.bribemex.api.io.json.JsonSerializer;
import org.bribemex.api.model.LootTable;

public class LootTableJsonSerializer extends JsonSerializer<LootTable> {

  public LootTableJsonSerializer(final Class<LootTable> type) {
    super(type);
  }
}
