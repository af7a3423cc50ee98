package org.bramefen.app.editor.l.gui.control.field;

import java.util.Objects;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;

import org.galrevio.app.fx.controls.field.RequiredAutoCompleteTextField;
import org.bramefen.app.editor.l.model.entity.loot.LootMetricProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerContext;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerType;

/**
 * This class provides a customized auto complete field for keeping track of loot container names
 *
 * @see RequiredAutoCompleteTextField
 */
public class ContainerAutoCompleteField extends RequiredAutoCompleteTextField<String>
{

    /**
     * Offers one suggestion per loot metric, so a container shared by several metrics appears once
     * for each of them; the list is built once here and does not follow later metric changes. A
     * deleted container is left out.
     */
    public ContainerAutoCompleteField()
    {
        super(FXCollections.observableList(LootMetricProvider.getInstance().getAllMetrics().stream()
                .map(metric -> LootContainerProvider.getInstance().getLootContainerContext(metric.getContainerId(),
                LootContainerType.values()[metric.getType()]))
                .filter(Objects::nonNull)
                .map(LootContainerContext::getName)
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
                        // An empty or cleared field matches every entry, so the filter shows the
                        // whole list.
                        if (newValue == null || newValue.isEmpty())
                        {
                            return true;
                        } else
                        {
                            // Matching is a case-insensitive substring test, so "ches" matches
                            // "Chest".
                            String lowerCaseFilter = value.toLowerCase();
                            if (context.toLowerCase().contains(lowerCaseFilter)) // compare name values
                            {
                                return true; // Filter matches name
                            }
                            return false; // No match
                        }
                    });
            // Runs after the predicate is set, so the popup is built from the newly filtered
            // entries.
            populatePopup();
        });
    }
}
