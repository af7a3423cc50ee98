/*
 * Empty subclass of the JavaFX StringConverter that several converters here extend.
 */
package org.bramefen.app.editor.l.gui.converter;

public abstract class StringConverter<T> extends javafx.util.StringConverter<T> {

}
