package org.bramefen.app.editor.l.gui.control.field;

import java.util.Objects;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;

import org.galrevio.app.fx.controls.field.RequiredAutoCompleteTextField;
import org.bribemex.api.model.LootMetric;
import org.bramefen.app.editor.l.model.entity.loot.LootMetricProvider;
import org.bramefen.app.editor.l.model.entity.loot.LootTableContext;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;

/**
 * This class provides a customized auto complete field for keeping track of loot table names
 *
 * @see RequiredAutoCompleteTextField
 */
public class TableAutoCompleteField extends RequiredAutoCompleteTextField<String>
{
    /**
     * One suggestion per loot metric, so a table used by several metrics is listed several times;
     * the list is built once here. A deleted table is left out.
     */
    public TableAutoCompleteField()
    {
        super(FXCollections.observableList(LootMetricProvider.getInstance().getAllMetrics().stream()
                .map(LootMetric::getTableId)
                .map(integer -> LootTableProvider.getInstance().getLootTableContext(integer))
                .filter(Objects::nonNull)
                .map(LootTableContext::getName)
                .collect(Collectors.toList())));
    }
    @Override
    protected void addSearchListener()
    {
        textProperty().addListener((observable, oldValue, newValue) ->
        {
            final String value = getText();
            getFilteredList().setPredicate(
                    context ->
                    {
                        // An empty or cleared field matches every table name.
                        if (newValue == null || newValue.isEmpty())
                        {
                            return true;
                        } else
                        {
                            // Case-insensitive substring match against the table name.
                            String lowerCaseFilter = value.toLowerCase();
                            if (context.toLowerCase().contains(lowerCaseFilter)) // compare name values
                            {
                                return true; // Filter matches name
                            }
                            return false; // No match
                        }
                    });
            // Rebuilds the popup from the newly filtered names.
            populatePopup();
        });
    }
}
