/*
 * Listens for changes to a String value, such as search text, but takes no action on them.
 */
package org.bramefen.app.editor.l.gui.listener;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

public class ItemSearchFieldChangeListener implements ChangeListener<String> {

    @Override
    public void changed(ObservableValue<? extends String> observableValue, String oldValue, String newValue) {
    }
}
