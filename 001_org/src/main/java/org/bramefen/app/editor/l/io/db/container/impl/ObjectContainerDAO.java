/*
 * Provides one shared LootContainerDAO backed by object-containers.db in
 * APP_DIRECTORY/loot-editor/resources/data, the file ObjectContainerContextDAO also opens.
 */
package org.bramefen.app.editor.l.io.db.container.impl;

import org.bribemex.api.io.fs.ApplicationFileSystem;
import org.bramefen.app.editor.l.io.db.container.LootContainerDAO;
import org.bramefen.app.editor.l.io.fs.LocalFileSystem;

public class ObjectContainerDAO extends LootContainerDAO {

  private static ObjectContainerDAO instance = null;

  /**
   * The instance is built lazily on the first call. Later calls return it without resolving the
   * path again.
   */
  public static ObjectContainerDAO getInstance() {
    if (instance == null) {
      instance = new ObjectContainerDAO();
    }
    return instance;
  }

  /**
   * The constructor is private, so getInstance is the only way to get an instance. The path is
   * made absolute before the parent receives it.
   */
  private ObjectContainerDAO() {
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
