/*
 * Starts the loot editor and builds the file choosers for loot table (.lt) and context (.ctx)
 * files. main calls LocalFileSystem.getInstance() once before starting JavaFX, so that instance is
 * obtained before any window code runs. Both chooser factories open in the same exports folder
 * under the application directory and differ only in title and extension filter.
 */
package org.bramefen.app.editor.l;

import java.io.IOException;

import javafx.application.Application;
import javafx.stage.FileChooser;

import org.bribemex.api.io.fs.ApplicationFileSystem;
import org.bramefen.app.editor.l.gui.LootEditorGUI;
import org.bramefen.app.editor.l.io.fs.LocalFileSystem;

public class LootEditor {

    public static void main(String[] args) throws IOException {
        LocalFileSystem.getInstance();

        // Application.launch does not return until the JavaFX application has exited, so nothing
        // placed after it runs while the editor is open.
        Application.launch(LootEditorGUI.class);
    }

    public static FileChooser getLootTableFileChooser() {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Select a Loot Table File");
        // The request resolves to APP_DIRECTORY/loot-editor/resources/data/exports, and
        // withFileName supplies that last segment; the resulting file is then used as a directory,
        // not as a file to open.
        fileChooser.setInitialDirectory(LocalFileSystem.getInstance().buildFileRequest()
                .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                .inDirectory("loot-editor")
                .inDirectory("resources")
                .inDirectory("data")
                .withFileName("exports")
                .build().getFile());
        // Only files ending in .lt are listed while this filter is active.
        fileChooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter("Loot Table Files", "*.lt")
        );

        return fileChooser;
    }

    public static FileChooser getLootTableContextFileChooser() {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Select a Context File");
        fileChooser.setInitialDirectory(LocalFileSystem.getInstance().buildFileRequest()
                .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                .inDirectory("loot-editor")
                .inDirectory("resources")
                .inDirectory("data")
                .withFileName("exports")
                .build().getFile());
        fileChooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter("Context Files", "*.ctx")
        );

        return fileChooser;
    }
}
