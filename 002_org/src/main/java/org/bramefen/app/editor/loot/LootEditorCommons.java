/*
 * Holds a shared default icon, loaded from the classpath when the interface is first initialized.
 */
package org.bramefen.app.editor.loot;

import java.util.Objects;

import javafx.scene.image.Image;

public interface LootEditorCommons {
    Image DEFAULT_ICON = new Image(Objects.requireNonNull(LootEditorCommons.class.getClassLoader().getResourceAsStream("img/icon/help.png")));
}
