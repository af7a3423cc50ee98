/*
 * Fixes the meta-table access for object containers to one database file, so callers need no path.
 */
package org.bramefen.app.editor.loot.io.fs.db.container.impl;

import org.bribemex.api.io.fs.ApplicationFileSystem;
import org.bramefen.app.editor.loot.io.fs.LocalFileSystem;
import org.bramefen.app.editor.loot.io.fs.db.container.LootContainerDefinitionAccessObject;

public class ObjectContainerMetaDAO extends LootContainerDefinitionAccessObject {

    /**
     * The path is APP_DIRECTORY/loot-editor/resources/data, file name object-containers, extension
     * .db; ObjectContainerDAO builds the same path, so both objects open one database file.
     */
    public ObjectContainerMetaDAO() {
        super(
                LocalFileSystem.getInstance()
                        .buildFileRequest()
                        .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                        .inDirectory("loot-editor")
                        .inDirectory("resources")
                        .inDirectory("data")
                        .withFileName("object-containers")
                        .withExtension(".db")
                        .build()
                        .getAbsolutePath()
        );
    }
}
