/*
 * Fixes the meta-table access for item containers to one database file, so callers need no path.
 */
package org.bramefen.app.editor.loot.io.fs.db.container.impl;

import org.bribemex.api.io.fs.ApplicationFileSystem;
import org.bramefen.app.editor.loot.io.fs.LocalFileSystem;
import org.bramefen.app.editor.loot.io.fs.db.container.LootContainerDefinitionAccessObject;

public class ItemContainerMetaDAO extends
        LootContainerDefinitionAccessObject {
    /**
     * The path is APP_DIRECTORY/loot-editor/resources/data, file name item-containers, extension
     * .db; ItemLootContainerDAO builds the same path, so both objects open one database file.
     */
    public ItemContainerMetaDAO() {
        super(
                LocalFileSystem.getInstance()
                        .buildFileRequest()
                        .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                        .inDirectory("loot-editor")
                        .inDirectory("resources")
                        .inDirectory("data")
                        .withFileName("item-containers")
                        .withExtension(".db")
                        .build()
                        .getAbsolutePath()
        );
    }
}
