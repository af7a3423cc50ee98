/*
 * Provides one shared LootContainerContextDAO whose database file is object-containers.db in
 * APP_DIRECTORY/loot-editor/resources/data.
 */
package org.bramefen.app.editor.l.io.db.container.impl;

import org.bribemex.api.io.fs.ApplicationFileSystem;
import org.bramefen.app.editor.l.io.db.container.LootContainerContextDAO;
import org.bramefen.app.editor.l.io.fs.LocalFileSystem;

public class ObjectContainerContextDAO extends LootContainerContextDAO {

  private static ObjectContainerContextDAO instance = null;

  /**
   * The first call creates the instance, and that first call also triggers
   * LocalFileSystem.getInstance. Every later call returns the same object.
   */
  public static ObjectContainerContextDAO getInstance() {
    if (instance == null) {
      instance = new ObjectContainerContextDAO();
    }
    return instance;
  }

  /**
   * The "loot-editor" literal equals LocalFileSystem.APP_HOME. The resulting path is identical to
   * the one ObjectContainerDAO builds.
   */
  private ObjectContainerContextDAO() {
    super (
      LocalFileSystem.getInstance()
        .buildFileRequest()
        .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
        .inDirectory("loot-editor")
        .inDirectory(LocalFileSystem.RESOURCE_HOME)
        .inDirectory(LocalFileSystem.DATABASE_HOME)
        .withFileName("object-containers")
        .withExtension(".db")
        .build()
        .getAbsolutePath()
    );
  }

}
