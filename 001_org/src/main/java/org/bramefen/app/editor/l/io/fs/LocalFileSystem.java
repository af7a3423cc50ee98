/*
 * Lays out the editor's files under APP_DIRECTORY/loot-editor and loads settings.cfg into a
 * Properties object. initialize passes the directories config, resources, resources/data and
 * resources/data/exports to requireFile, then creates the two exceptions files and a settings.cfg
 * seeded from the classpath default. The constructor reads settings.cfg through getFile, so that
 * file must already be on disk when the constructor runs. getFile and getAndCacheFile share a map
 * from absolute path strings to File objects, and only getAndCacheFile adds to that map.
 */
package org.bramefen.app.editor.l.io.fs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.bribemex.api.io.fs.ApplicationFileSystem;

/**
 * Internal File Management Utility Class
 *
 */
public class LocalFileSystem extends ApplicationFileSystem {

  /**
   * These are the folder names that the DAOs and initialize join. The nesting is APP_HOME, then
   * CONFIG_HOME or RESOURCE_HOME, then DATABASE_HOME inside RESOURCE_HOME.
   */
  public static final String APP_HOME = "loot-editor";
  public static final String CONFIG_HOME = "config";
  public static final String RESOURCE_HOME = "resources";
  public static final String DATABASE_HOME = "data";

  private static LocalFileSystem instance = null;

  /**
   * The first call runs the constructor, which loads settings.cfg. Later calls reuse that
   * instance.
   */
  public static LocalFileSystem getInstance() {
    if (instance == null) {
      instance = new LocalFileSystem();
    }
    return instance;
  }

  private final Map<String, File> cachedFileMap;
  private final Properties settings;

  private LocalFileSystem() {
    this.cachedFileMap = new HashMap<>();
    this.settings = new Properties();

    // A missing settings.cfg makes getFile throw NullPointerException. This IOException handler
    // does not catch it, so construction fails. A read error, by contrast, is caught and leaves
    // settings empty.
    try {
      settings.load(
        new BufferedReader(
          new FileReader(
            getFile(
              Path.of(
                buildFileRequest()
                  .inDirectory(APP_DIRECTORY)
                  .inDirectory(APP_HOME)
                  .inDirectory(CONFIG_HOME)
                  .withFileName("settings")
                  .withExtension(".cfg")
                  .build()
                  .getAbsolutePath()
              )
            )
          )
        )
      );
    } catch (IOException ex) {
    }
  }

  /**
   * Initializes The Application {@link Path}s
   */
  @Override
  protected void initialize() {
    super.initialize();

    // The paths go from the outermost directory inward, so each path's parent was passed to
    // requireFile in the call before.
    requireFile(
      Path.of(
        buildFileRequest()
          .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
          .withFileName(APP_HOME)
          .build()
          .getAbsolutePath()
      )
    );

    requireFile(
      Path.of(
        buildFileRequest()
          .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
          .inDirectory(APP_HOME)
          .withFileName(CONFIG_HOME)
          .build()
          .getAbsolutePath()
      )
    );

    requireFile(
      Path.of(
        buildFileRequest()
          .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
          .inDirectory(APP_HOME)
          .withFileName(RESOURCE_HOME)
          .build()
          .getAbsolutePath()
      )
    );

    requireFile(
      Path.of(
        buildFileRequest()
          .inDirectory(ApplicationFileSystem.APP_DIRECTORY)
          .inDirectory(APP_HOME)
          .inDirectory(RESOURCE_HOME)
          .withFileName(DATABASE_HOME)
          .build()
          .getAbsolutePath()
      )
    );

    requireFile(
      Path.of(
        buildFileRequest()
          .inDirectory(APP_DIRECTORY)
          .inDirectory(APP_HOME)
          .inDirectory(RESOURCE_HOME)
          .inDirectory(DATABASE_HOME)
          .withFileName("exports")
          .build()
          .getAbsolutePath()
      )
    );

    // createNewFile returns false and leaves the file alone when it already exists, so existing
    // exception lists are kept. An IOException here skips all the remaining steps in this block.
    try {
      buildFileRequest()
        .inDirectory(APP_DIRECTORY)
        .inDirectory(APP_HOME)
        .inDirectory(CONFIG_HOME)
        .withFileName("search-exceptions")
        .withExtension(".cfg")
        .build()
        .getFile()
        .createNewFile();

      buildFileRequest()
        .inDirectory(APP_DIRECTORY)
        .inDirectory(APP_HOME)
        .inDirectory(CONFIG_HOME)
        .withFileName("table-exceptions")
        .withExtension(".cfg")
        .build()
        .getFile()
        .createNewFile();

      // This gives the constructor a settings.cfg to load. The constructor only finds it if
      // initialize ran before it. A new settings.cfg starts with the default tier colours.
      File settingsFile = buildFileRequest()
        .inDirectory(APP_DIRECTORY)
        .inDirectory(APP_HOME)
        .inDirectory(CONFIG_HOME)
        .withFileName("settings")
        .withExtension(".cfg")
        .build()
        .getFile();

      // Only a newly created, empty file gets the defaults. REPLACE_EXISTING is needed because
      // that empty file already occupies the target. A missing classpath resource throws
      // NullPointerException, which this catch does not handle.
      if (settingsFile.createNewFile()) {
        try (InputStream defaults = LocalFileSystem.class.getClassLoader().getResourceAsStream("config/settings.cfg")) {
          Files.copy(Objects.requireNonNull(defaults), settingsFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
      }
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * A cache hit is returned without checking that the file still exists. On a miss, the method
   * checks the disk and throws NullPointerException carrying the absolute path if nothing is
   * there. A file found on a miss is not cached.
   */
  public File getFile(Path path) {
    File file = this.cachedFileMap.get(path.toAbsolutePath().toString());
    if (file == null) {
      File diskFile = path.toFile();
      if (!diskFile.exists()) {
        throw new NullPointerException("File Not Found: " + path.toAbsolutePath()
          .toString());
      }
      file = diskFile;
    }
    return file;
  }

  /**
   * This is the only method that writes to the cache. Because of that, later getFile calls for
   * this path skip the disk check.
   */
  public File getAndCacheFile(Path path) {
    File file = getFile(path);
    this.cachedFileMap.put(path.toAbsolutePath().toString(), file);
    return file;
  }

  public Properties getSettings() {
    return this.settings;
  }

  /**
   * Returns the live map, so any change a caller makes also changes what getFile finds.
   */
  public Map<String, File> getCachedFileMap() {
    return this.cachedFileMap;
  }
}
