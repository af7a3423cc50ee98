/*
 * Provides one shared LootContainerDAO backed by npc-containers.db in
 * APP_DIRECTORY/loot-editor/resources/data, the file NpcContainerContextDAO also opens.
 */
package org.bramefen.app.editor.l.io.db.container.impl;

import org.bribemex.api.io.fs.ApplicationFileSystem;
import org.bramefen.app.editor.l.io.db.container.LootContainerDAO;
import org.bramefen.app.editor.l.io.fs.LocalFileSystem;

public class NpcLootContainerDAO extends LootContainerDAO {

  private static NpcLootContainerDAO instance = null;

  /**
   * The instance is built lazily on the first call. Later calls return it without resolving the
   * path again.
   */
  public static NpcLootContainerDAO getInstance() {
    if (instance == null) {
      instance = new NpcLootContainerDAO();
    }
    return instance;
  }

  /**
   * The constructor is private, so getInstance is the only way to get an instance. The path is
   * made absolute before the parent receives it.
   */
  private NpcLootContainerDAO() {
    super (
      LocalFileSystem.getInstance()
        .buildFileRequest()
        .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
        .inDirectory("loot-editor")
        .inDirectory(LocalFileSystem.RESOURCE_HOME)
        .inDirectory(LocalFileSystem.DATABASE_HOME)
        .withFileName("npc-containers")
        .withExtension(".db")
        .build()
        .getAbsolutePath()
    );
  }

}
