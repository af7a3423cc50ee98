/*
 * Fixes the meta-table access for miscellaneous containers to one database file, so callers need
 * no path.
 */
package org.bramefen.app.editor.loot.io.fs.db.container.impl;

import org.bribemex.api.io.fs.ApplicationFileSystem;
import org.bramefen.app.editor.loot.io.fs.LocalFileSystem;
import org.bramefen.app.editor.loot.io.fs.db.container.LootContainerDefinitionAccessObject;

public class MiscContainerMetaDAO extends
        LootContainerDefinitionAccessObject {
    /**
     * The path is APP_DIRECTORY/loot-editor/resources/data, file name misc-containers, extension
     * .db; MiscLootContainerDAO builds the same path, so both objects open one database file.
     */
    public MiscContainerMetaDAO() {
        super(
                LocalFileSystem.getInstance()
                        .buildFileRequest()
                        .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                        .inDirectory("loot-editor")
                        .inDirectory("resources")
                        .inDirectory("data")
                        .withFileName("misc-containers")
                        .withExtension(".db")
                        .build()
                        .getAbsolutePath()
        );
    }
}
