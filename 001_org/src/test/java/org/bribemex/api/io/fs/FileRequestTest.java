/*
 * Checks how FileRequest builds paths. Each inDirectory adds one folder, in call order, under the
 * absolute base directory, and the file name and extension are joined at the end. A request
 * without an extension names a folder. Building a request creates nothing on disk.
 */
package org.bribemex.api.io.fs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class FileRequestTest {

    private final ApplicationFileSystem fileSystem = new ApplicationFileSystem();

    @Test
    void requestsJoinTheirFoldersUnderTheBaseDirectory() {
        // Gives "apps/loot-editor/resources/loot-tables.db" under the base, as the assertion below
        // shows.
        FileRequest file = fileSystem.buildFileRequest()
                .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                .inDirectory("loot-editor")
                .inDirectory("resources")
                .withFileName("loot-tables")
                .withExtension(".db")
                .build();
        // With no extension, the file name is used as-is, so the request points at the folder
        // itself.
        FileRequest folder = fileSystem.buildFileRequest()
                .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                .withFileName("loot-editor")
                .build();

        Path base = Path.of(ApplicationFileSystem.BASE_DIRECTORY).toAbsolutePath();
        assertEquals(base.resolve("apps/loot-editor/resources/loot-tables.db").toString(), file.getAbsolutePath());
        assertEquals(base.resolve("apps/loot-editor").toString(), folder.getAbsolutePath());
        assertEquals(file.getAbsolutePath(), file.getFile().getAbsolutePath());
        // The path is only computed, and the file does not exist afterward.
        assertFalse(file.getFile().exists());
    }
}
