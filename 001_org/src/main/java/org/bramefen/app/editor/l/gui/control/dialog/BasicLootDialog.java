/*
 * Form dialog for creating or editing one PotentialItem of a loot table. The constructor copies
 * the item into properties for id, amount and roll and derives a tier from the roll.
 * backgroundLoad binds the FXML fields to those properties, and validate builds a new
 * PotentialItem from their current values. Tier and roll are linked in one direction only: picking
 * a tier replaces the roll with a value from that tier's range, while the roll itself has no field
 * of its own.
 */
package org.bramefen.app.editor.l.gui.control.dialog;

import java.util.stream.Collectors;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.fxml.FXML;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.dialog.form.FormDialog;
import org.galrevio.app.fx.controls.field.RequiredRegexField;
import org.galrevio.app.fx.util.ImageIOUtils;
import org.bribemex.api.Range;
import org.bribemex.api.model.PotentialItem;
import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.l.gui.control.field.ItemContextAutoCompleteField;
import org.bramefen.app.editor.l.gui.converter.IntegerRangeStringConverter;
import org.bramefen.app.editor.l.gui.converter.NameToIDStringConverter;
import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;

@FXMLController(fxmlPath = "fxml/control/dialog/basic-loot-form.fxml")
public class BasicLootDialog extends FormDialog<PotentialItem> {

    @FXML
    private Label itemNameLabel;
    @FXML
    private ImageView itemImageView;
    @FXML
    private ItemContextAutoCompleteField itemField;
    @FXML
    private RequiredRegexField amountField;
    @FXML
    private ChoiceBox<Tier> tierChoiceBox;

    private final IntegerProperty id;
    private final ObjectProperty<Range> amount;
    private final ObjectProperty<Tier> tier;
    private final DoubleProperty roll;
    private final FilteredList<String> filteredList;
    /**
     * Item names followed by every item id as a string, so both forms end up in one list.
     */
    private final ObservableList<String> itemNames;

    @Override
    public PotentialItem validate() {
        // The tier is not passed on; it affects the result only through roll, which the tier
        // listener overwrites.
        return new PotentialItem(id.get(), amount.get(), roll.get());
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onChange() {

    }

    @Override
    public void backgroundLoad() {
        NameToIDStringConverter converter = new NameToIDStringConverter();
        itemNameLabel.setText(getItemName());
        itemImageView.setImage(getImage());
        // The field text and the id are kept in sync through NameToIDStringConverter, so edits on
        // either side update the other.
        itemField.textProperty().bindBidirectional(id, converter);
        amountField.textProperty().bindBidirectional(amount, new IntegerRangeStringConverter());
        tierChoiceBox.valueProperty().bindBidirectional(tier);
        itemField.textProperty().addListener((observableValue, oldValue, newValue) -> {
            // The lowercased text is converted again here; a result of -1 counts as no match, and
            // in that case only the label changes while the previous image stays.
            if(converter.fromString(itemField.getText().toLowerCase()).intValue() != -1) {
                itemImageView.setImage(getImage());
                itemNameLabel.setText(converter.toString(id.get()));
            } else {
                itemNameLabel.setText("No definition available for: " + id.get());
            }
        });
        // Both fields are registered as required with the form; the tier box is not.
        addRequiredField(itemField);
        addRequiredField(amountField);
        itemField.requestFocus();
    }

    private String getItemName() {
        // An id of -1 or below marks an item not chosen yet, as the no-argument constructor
        // creates; such an item gets a placeholder name here and no image below.
        if(id == null || id.get() <= -1)
            return "New Item";
        return ItemProvider.getInstance().getItem(id.get()).getContext().getName();
    }

    private Image getImage() {
        if(id == null || id.get() <= -1)
            return null;
        return ImageIOUtils.fromBytes(ItemProvider.getInstance().getItem(id.get()).getContext().getImage());
    }

    public BasicLootDialog(PotentialItem potentialItem) {
        super(potentialItem);
        titleProperty().set("Loot View");
        id = new SimpleIntegerProperty(potentialItem.getItemId());
        amount = new SimpleObjectProperty<>(potentialItem.getPotentialAmount());
        roll = new SimpleDoubleProperty(potentialItem.getRoll());
        // Example: a roll of 100.0 gives CONSTANT and a roll of 2.5 gives UNCOMMON.
        tier = new SimpleObjectProperty<>(Tier.getRarityForValue(potentialItem.getRoll()));
        itemNames = FXCollections.observableList(ItemProvider.getInstance().itemsProperty().getValue().stream()
                .map(ItemContext::getName)
                .collect(Collectors.toList()));
        itemNames.addAll(ItemProvider.getInstance().itemsProperty().getValue().stream()
                .map(context -> String.valueOf(context.getId()))
                .collect(Collectors.toList()));
        filteredList = new FilteredList<>(itemNames, p -> true);

        // Added after tier is set, so the initial tier leaves the roll unchanged; only later
        // selections replace it, using Range.getDoubleFromRange on the chosen tier's range.
        tier.addListener((observableValue, oldValue, newValue) -> roll.setValue(Range.getDoubleFromRange(newValue.getRange())));
    }

    public BasicLootDialog() {
        // Defaults for a new entry: id -1, amount range 1 to 1 and roll 100.0, which makes the
        // initial tier CONSTANT.
        this(new PotentialItem(-1, new Range(1.0, 1.0), 100.0));
    }
}
