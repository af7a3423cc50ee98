/*
 * Fixes the meta-table access for NPC containers to one database file, so callers need no path.
 */
package org.bramefen.app.editor.loot.io.fs.db.container.impl;

import org.bribemex.api.io.fs.ApplicationFileSystem;
import org.bramefen.app.editor.loot.io.fs.LocalFileSystem;
import org.bramefen.app.editor.loot.io.fs.db.container.LootContainerDefinitionAccessObject;

public class NpcContainerMetaDAO extends LootContainerDefinitionAccessObject {
    /**
     * The path is APP_DIRECTORY/loot-editor/resources/data, file name npc-containers, extension
     * .db; NpcLootContainerDataAccessObject builds the same path, so both objects open one
     * database file.
     */
    public NpcContainerMetaDAO() {
        super(
                LocalFileSystem.getInstance()
                        .buildFileRequest()
                        .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                        .inDirectory("loot-editor")
                        .inDirectory("resources")
                        .inDirectory("data")
                        .withFileName("npc-containers")
                        .withExtension(".db")
                        .build()
                        .getAbsolutePath()
        );
    }
}
