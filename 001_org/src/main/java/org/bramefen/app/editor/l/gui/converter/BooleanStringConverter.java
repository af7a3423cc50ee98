/*
 * Converts Booleans to and from the text shown in table cells.
 */
package org.bramefen.app.editor.l.gui.converter;

/**
 * This to be used with {@link javafx.scene.control.TableColumn}s
 */
public class BooleanStringConverter extends StringConverter<Boolean> {

    @Override
    public String toString(Boolean type) {
        return type.toString();
    }

    @Override
    public Boolean fromString(String type) {
        String value = "false";
        // Only "no" in any case, or text containing the case-sensitive "Not", gives false; any
        // other text, such as "maybe" or "not sure", gives true.
        if(type.equalsIgnoreCase("yes"))
            value = "true";
        else if(type.equalsIgnoreCase("no"))
            value = "false";
        else if(type.contains("Not")) {
            value = "false";

        } else {
            value = "true";
        }
        return Boolean.parseBoolean(value);
    }
}
