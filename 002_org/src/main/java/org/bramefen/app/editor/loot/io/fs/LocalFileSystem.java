/*
 * Lays out the loot editor's folders under the application directory, and holds its three config
 * property sets and a cache that maps paths to File objects. initialize first runs the base setup,
 * then requires the app, config, resources and data folders and creates the empty .cfg files and
 * the os-definitions database. The constructor reads the three .cfg files into Properties. getFile
 * and getAndCacheFile resolve paths, checking the cache first.
 */
package org.bramefen.app.editor.loot.io.fs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.bribemex.api.io.db.DatabaseAcessManager;
import org.bribemex.api.io.fs.ApplicationFileSystem;

public class LocalFileSystem extends ApplicationFileSystem {

    public static final String APP_HOME = "loot-editor";
    public static final String CONFIG_HOME = "config";
    public static final String RESOURCE_HOME = "resources";

    public static final String DATABASE_HOME = "data";

    /**
     * Created on the first getInstance call; every later call returns that same object.
     */
    private static LocalFileSystem instance = null;

    public static LocalFileSystem getInstance() {
        if (instance == null) {
            return instance = new LocalFileSystem();
        }
        return instance;
    }

    /**
     * Keyed by absolute path string. Only getAndCacheFile adds entries; getFile only reads them.
     */
    private final Map<String, File> cachedFileMap;

    /**
     * Filled once by the constructor; a set stays empty if its file could not be read.
     */
    private final Properties searchExceptions, tableExceptions, settings;

    private LocalFileSystem() {
        this.cachedFileMap = new HashMap<>();

        this.searchExceptions = new Properties();
        this.tableExceptions = new Properties();
        this.settings = new Properties();

        // The three loads run in order, and the first IOException skips the rest, so a failure on
        // search-exceptions also leaves table-exceptions and settings empty. A missing file makes
        // getFile throw NullPointerException, which this catch does not take, so construction then
        // fails.
        try {
            this.searchExceptions.load(new BufferedReader(new FileReader(getFile(Path.of((buildFileRequest()
                    .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                    .inDirectory(APP_HOME)
                    .inDirectory(CONFIG_HOME)
                    .withFileName("search-exceptions")
                    .withExtension(".cfg")
                    .build().getAbsolutePath()))))));

            this.tableExceptions.load(new BufferedReader(new FileReader(getFile(Path.of((buildFileRequest()
                    .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                    .inDirectory(APP_HOME)
                    .inDirectory(CONFIG_HOME)
                    .withFileName("table-exceptions")
                    .withExtension(".cfg")
                    .build().getAbsolutePath()))))));

            this.settings.load(new BufferedReader(new FileReader(getFile(Path.of((buildFileRequest()
                    .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                    .inDirectory(APP_HOME)
                    .inDirectory(CONFIG_HOME)
                    .withFileName("settings")
                    .withExtension(".cfg")
                    .build().getAbsolutePath()))))));
        } catch (IOException ignored) {

        }
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Folders are required parent before child: app home first, then config and resources
        // inside it, then data inside resources.
        requireFile(Path.of(buildFileRequest()
                .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                .withFileName(APP_HOME)
                .build().getAbsolutePath()));
        requireFile(Path.of(buildFileRequest()
                .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                .inDirectory(APP_HOME)
                .withFileName(CONFIG_HOME)
                .build().getAbsolutePath()));
        requireFile(Path.of(buildFileRequest()
                .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                .inDirectory(APP_HOME)
                .withFileName(RESOURCE_HOME)
                .build().getAbsolutePath()));
        requireFile(Path.of(buildFileRequest()
                .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                .inDirectory(APP_HOME)
                .inDirectory(RESOURCE_HOME)
                .withFileName(DATABASE_HOME)
                .build().getAbsolutePath()));
        // createNewFile leaves a file that already exists untouched, so existing settings survive
        // a rerun, and a new file starts empty. The database goes to
        // resources/data/os-definitions.db, the path the item data access object opens. An
        // IOException skips every later step and is only printed.
        try {
            buildFileRequest()
                    .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                    .inDirectory(APP_HOME)
                    .inDirectory(CONFIG_HOME)
                    .withFileName("search-exceptions")
                    .withExtension(".cfg")
                    .build()
                    .getFile()
                    .createNewFile();
            buildFileRequest()
                    .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                    .inDirectory(APP_HOME)
                    .inDirectory(CONFIG_HOME)
                    .withFileName("table-exceptions")
                    .withExtension(".cfg")
                    .build()
                    .getFile()
                    .createNewFile();

            buildFileRequest()
                    .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                    .inDirectory(APP_HOME)
                    .inDirectory(CONFIG_HOME)
                    .withFileName("settings")
                    .withExtension(".cfg")
                    .build()
                    .getFile()
                    .createNewFile();

            DatabaseAcessManager.getInstance().createNewDatabase(buildFileRequest()
                    .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                    .inDirectory(APP_HOME)
                    .inDirectory(RESOURCE_HOME)
                    .inDirectory(DATABASE_HOME)
                    .withFileName("os-definitions")
                    .withExtension(".db")
                    .build().getAbsolutePath());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A cache hit is returned without checking the disk again. On a miss the path must exist, or a
     * NullPointerException naming the absolute path is thrown; a File found here is not added to
     * the cache.
     */
    public File getFile(Path path) {
        File file = cachedFileMap.get(path.toAbsolutePath().toString());
        if (file == null) {
            File diskFile = path.toFile();
            if (!diskFile.exists()) {
                throw new NullPointerException("File Not Found: " + path.toAbsolutePath().toString());
            } else {
                file = diskFile;
            }
        }
        return file;
    }


    /**
     * Stores under the absolute path string and overwrites any earlier entry; a missing file
     * throws before anything is stored.
     */
    public File getAndCacheFile(Path path) {
        var file = getFile(path);
        this.cachedFileMap.put(path.toAbsolutePath().toString(), file);
        return file;
    }

    /**
     * Returns the live field, so changes a caller makes are seen by every other user of this
     * instance.
     */
    public Properties getSearchExceptions() {
        return searchExceptions;
    }

    public Properties getTableExceptions() {
        return tableExceptions;
    }

    public Properties getSettings() {
        return settings;
    }

    /**
     * Also the live map: an entry put here is served by getFile for that absolute path.
     */
    public Map<String, File> getCachedFileMap() {
        return cachedFileMap;
    }
}
