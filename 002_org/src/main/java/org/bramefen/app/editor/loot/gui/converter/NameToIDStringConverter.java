package org.bramefen.app.editor.loot.gui.converter;

import javafx.util.StringConverter;

import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.impl.AdjustableInteger;
import org.bramefen.app.editor.loot.LootEditor;

public class NameToIDStringConverter extends StringConverter<Number> {

    @Override
    public String toString(Number id) {
        // Negative ids mean no item and show as an empty string; non-negative ids must exist in
        // storage or the result is used without a check.
        if (id.intValue() > -1) {
            return LootEditor.getInstance().getItemDefinitionAccessObject().read(id.intValue())
                    .getName();
        }
        return "";
    }

    @Override
    public Integer fromString(String name) {
        // Stays -1 when no definition name matches, ignoring case.
        AdjustableNumber<Integer> id = new AdjustableInteger(-1);
        LootEditor.getInstance().getItemDefinitionAccessObject().getAllEntries()
                .stream()
                .filter(definition -> definition.getName().equalsIgnoreCase(name))
                .findAny()
                .ifPresent(definition -> {
                    // Only the first of the definition's item ids is returned.
                    id.setValue(definition.getItemId().get(0));
                });
        return id.value();
    }

}
