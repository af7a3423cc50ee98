/*
 * Suggests the user IDs recorded in the loot metrics and, on each keystroke, narrows them with a
 * case-insensitive substring match before refreshing the popup.
 */
package org.bramefen.app.editor.l.gui.control.field;

import java.util.stream.Collectors;

import javafx.collections.FXCollections;

import org.galrevio.app.fx.controls.field.RequiredAutoCompleteTextField;
import org.bribemex.api.model.LootMetric;
import org.bramefen.app.editor.l.model.entity.loot.LootMetricProvider;

/**
 * This class provides a customized auto complete field for keeping track of user IDs
 *
 * @see RequiredAutoCompleteTextField
 */
public class UserAutoCompleteField extends RequiredAutoCompleteTextField<String>
{
    public UserAutoCompleteField()
    {
        // Holds one entry per metric, taken when the field is built, so a user with several
        // metrics appears several times and later metrics are not added.
        super(FXCollections.observableList(LootMetricProvider.getInstance().getAllMetrics().stream()
                .map(LootMetric::getUserId)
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
                        // With empty text, every ID passes. Otherwise typing ab keeps an ID such
                        // as XAB1, because both sides are lower-cased before contains.
                        if (newValue == null || newValue.isEmpty())
                        {
                            return true;
                        } else
                        {
                            String lowerCaseFilter = value.toLowerCase();
                            if (context.toLowerCase().contains(lowerCaseFilter)) // compare user IDs
                            {
                                return true; // Filter matches user ID
                            }
                            return false; // No match
                        }
                    });
            populatePopup();
        });
    }
}
