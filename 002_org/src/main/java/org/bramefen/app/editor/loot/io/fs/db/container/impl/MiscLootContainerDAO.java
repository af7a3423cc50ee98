/*
 * Ties LootContainerDataAccessObject to the misc container database through a constructor that
 * takes no arguments.
 */
package org.bramefen.app.editor.loot.io.fs.db.container.impl;

import org.bribemex.api.io.fs.ApplicationFileSystem;
import org.bramefen.app.editor.loot.io.fs.LocalFileSystem;
import org.bramefen.app.editor.loot.io.fs.db.container.LootContainerDataAccessObject;

public class MiscLootContainerDAO extends
        LootContainerDataAccessObject {
    /**
     * Builds the same misc-containers path as MiscContainerMetaDAO, so renaming the file in only
     * one of the two classes would split their data across two files.
     */
    public MiscLootContainerDAO() {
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
