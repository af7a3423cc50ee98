/*
 * Loads the shared help icon once from the classpath, failing with NullPointerException if the
 * resource is missing.
 */
package org.galrevio.app;

import java.util.Objects;

import javafx.scene.image.Image;

public interface AppCommons
{
    Image DEFAULT_ICON = new Image(Objects.requireNonNull(AppCommons.class.getClassLoader().getResourceAsStream("img/icon/help.png")));
}
