/*
 * Offers the tier names found in the loot metrics as suggestions, filters them case-insensitively
 * as the user types and hands the matches to populatePopup.
 */
package org.bramefen.app.editor.l.gui.control.field;

import java.util.stream.Collectors;

import javafx.collections.FXCollections;

import org.galrevio.app.fx.controls.field.RequiredAutoCompleteTextField;
import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.l.model.entity.loot.LootMetricProvider;

/**
 * This class provides a customized auto complete field for keeping track of tier names
 *
 * @see RequiredAutoCompleteTextField
 */
public class TierAutoCompleteField extends RequiredAutoCompleteTextField<String>
{
    public TierAutoCompleteField()
    {
        // Each metric's numeric tier is mapped to its rarity name through Tier.getRarityForValue,
        // one entry per metric. A tier shared by five metrics is suggested five times, and the
        // list is fixed at construction.
        super(FXCollections.observableList(LootMetricProvider.getInstance().getAllMetrics().stream()
                .map(metric -> Tier.getRarityForValue(metric.getTier()).toString())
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
                        // With empty text, every name passes. Otherwise a name matches when it
                        // contains the typed text, ignoring case.
                        if (newValue == null || newValue.isEmpty())
                        {
                            return true;
                        } else
                        {
                            String lowerCaseFilter = value.toLowerCase();
                            if (context.toLowerCase().contains(lowerCaseFilter)) // compare name values
                            {
                                return true; // Filter matches name
                            }
                            return false; // No match
                        }
                    });
            populatePopup();
        });
    }
}
