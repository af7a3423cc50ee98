/*
 * Stores editor preferences in the Properties object held by LocalFileSystem and saves that whole
 * object to loot-editor/config/settings.cfg under the app directory after each change.
 * Construction adds defaults only for absent keys, and the getters read straight from the shared
 * object, so every Settings instance sees the same values. Tier colours are kept as six-digit hex
 * text keyed by tier name plus ".color".
 */
package org.bramefen.app.editor.loot.model;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Properties;

import javafx.scene.paint.Color;

import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.io.fs.LocalFileSystem;

/**
 * Reads and writes the editor's settings.cfg file.
 */
public class Settings {

    /**
     * Adds the load-images default of false and a colour for each tier only when the key is
     * missing, so a saved user choice is never overwritten.
     */
    public Settings() {
        addSetting("load-images", "false", null);
        addSetting("CONSTANT.color", "606060", null);
        addSetting("COMMON.color", "808080", null);
        addSetting("UNCOMMON.color", "2E8B57", null);
        addSetting("RARE.color", "1E64C8", null);
        addSetting("VERY_RARE.color", "8A2BE2", null);
        addSetting("LEGENDARY.color", "E08000", null);
        addSetting("MYTHIC.color", "C81E1E", null);
    }

    /**
     * Rewrites the file from the full property set, not just the changed key; an IOException goes
     * to LootEditor.throwException instead of propagating.
     */
    private void writeChanges(String comments) {
        Properties props = LocalFileSystem.getInstance().getSettings();
        try (BufferedOutputStream out = new BufferedOutputStream(
                new FileOutputStream(
                        LocalFileSystem.getInstance().getFile(
                                Path.of(LocalFileSystem.getInstance().buildFileRequest()
                                        .inDirectory(LocalFileSystem.APP_DIRECTORY)
                                        .inDirectory("loot-editor")
                                        .inDirectory("config")
                                        .withFileName("settings")
                                        .withExtension(".cfg")
                                        .build()
                                        .getAbsolutePath())
                        )
                )
        )) {
            props.store(out, comments);
        } catch (IOException e) {
            LootEditor.getInstance().throwException(e);
        }
    }

    /**
     * Writes only when the key is absent, so building a Settings over a file that already has all
     * eight keys does no disk writes.
     */
    private void addSetting(String key, String value, String comments) {
        if (!LocalFileSystem.getInstance().getSettings().containsKey(key)) {
            LocalFileSystem.getInstance().getSettings().put(key, value);
            writeChanges(comments);
        }
    }

    /**
     * Returns null for a key not in the properties.
     */
    private String getValue(String key) {
        return LocalFileSystem.getInstance().getSettings().getProperty(key);
    }

    public void setPreloadImages(boolean value) {
        LocalFileSystem.getInstance().getSettings().setProperty("load-images", String.valueOf(value));
        writeChanges(null);
    }

    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case, so a missing or
     * mistyped value reads as false.
     */
    public boolean isPreloadingImages() {
        return Boolean.parseBoolean(getValue("load-images"));
    }

    public void setColor(Tier tier, Color color) {
        LocalFileSystem.getInstance().getSettings().setProperty(tier.name() + ".color",
                toRGBCode(color)
        );
        writeChanges(null);
    }

    /**
     * Returns hex text such as "2E8B57", without a leading #, or null if the key is absent.
     */
    public String getColor(Tier tier) {
        return getValue(tier.name() + ".color");
    }

    /**
     * Scales each 0 to 1 channel by 255 and truncates to an int before printing two uppercase hex
     * digits, dropping opacity; red 1.0, green 0.5, blue 0.0 gives 255, 127, 0 and so "FF7F00".
     */
    public static String toRGBCode(Color color) {
        return String.format( "%02X%02X%02X",
                (int)( color.getRed() * 255 ),
                (int)( color.getGreen() * 255 ),
                (int)( color.getBlue() * 255 ) );
    }
}
