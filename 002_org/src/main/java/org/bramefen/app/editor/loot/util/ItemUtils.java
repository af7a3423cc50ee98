package org.bramefen.app.editor.loot.util;

import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;

public class ItemUtils {

  /**
   * Checks whether an id is a noted item: an id without a definition of its own counts as noted
   * when the definition at (id - 1) exists and is noteable.
   *
   * @param id The item id.
   * @return Whether or not it is noted.
   */
  public static boolean isNoted(int id) {
    // -1 is never counted as noted.
    if (id != -1) {
      ItemDefinition definition =
          LootEditor.getInstance().getItemDefinitionAccessObject().read(id);
      // An id that has its own definition is never counted as noted.
      if (definition == null) {
        int unnotedId = id - 1;
        definition =
            LootEditor.getInstance().getItemDefinitionAccessObject().read(unnotedId);
        if (definition != null) {
          return definition.isNoteable();
        }
      }
    }
    return false;
  }

  /**
   * Just subtracts 1, with no lookup; for 996 it returns 995.
   */
  public static int getUnnotedId(int id) {
    return id - 1;
  }
}
