/*
 * Shows a Tier as the color setting stored under its name plus ".color" in the local settings, and
 * parses a tier name back to a Tier.
 */
package org.bramefen.app.editor.l.gui.converter;

import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.l.io.fs.LocalFileSystem;

public class TierColorConverter extends javafx.util.StringConverter<org.bribemex.api.model.Tier> {

    @Override
    public String toString(Tier type) {
        return LocalFileSystem.getInstance().getSettings().getProperty(type.name() + ".color");
    }

    @Override
    public org.bribemex.api.model.Tier fromString(String type) {
        // The name is upper-cased first, so "rare" gives RARE; unknown names make valueOf throw
        // IllegalArgumentException.
        return Tier.valueOf(type.toUpperCase());
    }
}
