/*
 * Converts a Tier to the setting stored under its name plus ".color", and converts a name back to
 * a Tier.
 */
package org.bramefen.app.editor.loot.gui.converter;

import javafx.util.StringConverter;

import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.loot.io.fs.LocalFileSystem;

public class TierColorConverter extends StringConverter<Tier> {

    @Override
    public String toString(Tier type) {
        return LocalFileSystem.getInstance().getSettings().getProperty(type.name() + ".color");
    }

    @Override
    public Tier fromString(String type) {
        // Matching ignores case; an unknown name throws IllegalArgumentException.
        return Tier.valueOf(type.toUpperCase());
    }
}
