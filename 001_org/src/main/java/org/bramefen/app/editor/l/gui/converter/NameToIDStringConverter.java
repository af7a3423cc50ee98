/*
 * Shows item IDs as item names in table cells and maps typed names back to IDs through the shared
 * ItemProvider, using -1 for no item.
 */
package org.bramefen.app.editor.l.gui.converter;

import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.impl.AdjustableInteger;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;

/**
 * This to be used with {@link javafx.scene.control.TableColumn}s
 */
public class NameToIDStringConverter extends javafx.util.StringConverter<Number> {

    @Override
    public String toString(Number id) {
        // Negative IDs, such as the -1 that fromString gives for an unknown name, show as an empty
        // cell.
        if(id.intValue() > -1) {
            return ItemProvider.getInstance().getItem(id.intValue()).getContext().getName();
        } else
            return "";
    }

    @Override
    public Integer fromString(String name) {
        // Names match regardless of case; if several items share a name, any one of their IDs may
        // be returned.
        AdjustableNumber<Integer> id = new AdjustableInteger(-1);

        // Stays -1 when no item has the given name
        ItemProvider.getInstance().getAllItemContexts()
            .stream()
                .filter(definition -> definition.getName().equalsIgnoreCase(name))
                .findAny().ifPresent(definition -> id.setValue(definition.getId()));

        return id.value();
    }
}
