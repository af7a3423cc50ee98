package org.bramefen.app.editor.loot.gui.control.dialog;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.dialog.form.FormDialog;
import org.galrevio.app.fx.controls.field.RequiredRegexField;
import org.bribemex.api.Range;
import org.bribemex.api.converter.IntegerRangeStringConverter;
import org.bribemex.api.model.PotentialItem;
import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.LootEditorCommons;
import org.bramefen.app.editor.loot.gui.control.field.ItemAutoCompleteTextField;
import org.bramefen.app.editor.loot.gui.converter.NameToIDStringConverter;
import org.bramefen.app.editor.loot.io.RemoteImageCache;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;
import org.bramefen.app.editor.loot.util.ItemUtils;

/**
 * Dialog used to create or modify loot entries in a {@link org.bribemex.api.model.LootTable}.
 * <p>
 * This dialog allows users to:
 * <ul>
 *     <li>Select an item to associate with the loot entry (via {@link ItemAutoCompleteTextField})</li>
 *     <li>Set a quantity range (must be a valid {@link Range})</li>
 *     <li>Assign a {@link Tier} to automatically populate the drop weight</li>
 *     <li>Toggle between noted and unnoted item variants (if the item supports it)</li>
 * </ul>
 * Item names and icons are dynamically resolved from the editor's item definition loader
 * and {@link org.bramefen.app.editor.loot.io.RemoteImageCache}, respectively.
 * <p>
 * On submission, a {@link PotentialItem} object is returned representing the loot entry.
 *
 */
@FXMLController(fxmlPath = "fxml/control/dialog/basic-loot-form.fxml")
public class BasicLootDialog extends FormDialog<PotentialItem>
{
    @FXML
    private Label itemNameLabel;
    @FXML
    private ImageView itemImageView;
    @FXML
    private ItemAutoCompleteTextField itemField;
    @FXML
    private RequiredRegexField amountField;
    @FXML
    private ChoiceBox<Tier> tierChoiceBox;
    @FXML
    private CheckBox notedCheckbox;

    private final IntegerProperty id;
    private final ObjectProperty<Range> amount;
    private final ObjectProperty<Tier> tier;
    private final BooleanProperty noted;
    private final DoubleProperty roll;

    /**
     * Validates and returns the {@link PotentialItem} created from user-provided form data.
     *
     * @return A {@link PotentialItem} representing the user's selection.
     */
    @Override
    public PotentialItem validate()
    {
        // The stored id is always the unnoted one, so a noted entry is rebuilt by adding 1 to it;
        // with id 995 and noted checked, the entry gets id 996.
        return new PotentialItem(noted.get() ? this.id.get() + 1 : this.id.get(), this.amount.get(), this.roll.get());
    }

    @Override
    public void onLoad()
    {

    }

    @Override
    public void onUpdate()
    {

    }

    @Override
    public void onClose()
    {

    }

    @Override
    public void onChange()
    {

    }

    /**
     * Initializes field bindings, listeners, and UI behavior once the view is loaded.
     *
     * @see FormDialog#backgroundLoad()
     */
    @Override
    public void backgroundLoad()
    {
        NameToIDStringConverter converter = new NameToIDStringConverter();
        this.itemNameLabel.setText(this.getItemName());
        // The initial image follows the noted flag from the constructor, since the checkbox
        // listener below only runs on later changes.
        this.itemImageView.setImage(this.noted.getValue() ? RemoteImageCache.getInstance().getNotedImage() : RemoteImageCache.getInstance().getImage(this.id.get()));
        this.itemField.textProperty().bindBidirectional(this.id, converter);
        this.amountField.textProperty().bindBidirectional(this.amount, new IntegerRangeStringConverter());
        this.tierChoiceBox.valueProperty().bindBidirectional(this.tier);
        // Noteability follows the item picked; -1 (no match) gives a definition that is not noteable.
        this.notedCheckbox.disableProperty().bind(Bindings.createBooleanBinding(() -> !LootEditor.getInstance().getItemDefinitionLoader().get(this.id.get()).isNoteable(), this.id));
        this.notedCheckbox.selectedProperty().bindBidirectional(this.noted);

        this.itemField.textProperty().addListener((observableValue, oldValue, newValue) -> {
            // The converter yields -1 for text with no matching definition, so that case falls
            // back to the default icon and a message naming the id.
            if (converter.fromString(this.itemField.getText().toLowerCase()) != -1) {
                this.itemImageView.setImage(RemoteImageCache.getInstance().getImage(this.id.get()));
                this.itemNameLabel.setText(converter.toString(this.id.get()));
            } else {
                this.itemImageView.setImage(LootEditorCommons.DEFAULT_ICON);
                this.itemNameLabel.setText("No definition available for: " + this.id.get());
            }
        });

        this.notedCheckbox.selectedProperty().addListener((observableValue, oldValue, newValue) -> {
            if (newValue) {
                this.itemImageView.setImage(RemoteImageCache.getInstance().getNotedImage());
                this.itemNameLabel.setText(converter.toString(this.id.get()) + " (Noted)");
            } else {
                this.itemNameLabel.setText(converter.toString(this.id.get()));
                this.itemImageView.setImage(RemoteImageCache.getInstance().getImage(this.id.get()));
            }
        });

        addRequiredField(itemField);
        addRequiredField(amountField);

        // The lower-cased names fed to autocomplete match the lower-casing applied before lookup
        // in the item field listener.
        LootEditor.getInstance().getItemDefinitionLoader().getAll().forEach(definition -> {
            this.itemField.getEntries().add(definition.getName().toLowerCase());
        });

        addRequiredField(itemField);
    }

    /**
     * Constructs the dialog using an existing {@link PotentialItem}.
     *
     * @param potentialItem The item being edited.
     */
    public BasicLootDialog(PotentialItem potentialItem)
    {
        super(potentialItem);
        this.titleProperty().set("Loot View");
        // Noted ids are reduced to their unnoted form here so the item field, image and name
        // always describe the base item, and the noted state lives only in the noted property.
        this.id = new SimpleIntegerProperty(ItemUtils.isNoted(potentialItem.getItemId()) ? ItemUtils.getUnnotedId(potentialItem.getItemId()) : potentialItem.getItemId());
        this.amount = new SimpleObjectProperty<>(potentialItem.getPotentialAmount());
        this.roll = new SimpleDoubleProperty(potentialItem.getRoll());
        // The tier shown is derived from the existing roll, but the roll is only overwritten when
        // the user picks a different tier, so an untouched entry keeps its exact roll.
        this.tier = new SimpleObjectProperty<>(Tier.getRarityForValue(potentialItem.getRoll()));
        this.noted = new SimpleBooleanProperty(ItemUtils.isNoted(potentialItem.getItemId()));
        // Changing the tier replaces the roll with a value drawn from that tier's range, which
        // discards any roll carried over from the edited item.
        this.tier.addListener((observableValue, oldValue, newValue) -> {
            this.roll.setValue(Range.getDoubleFromRange(newValue.getRange()));
        });
    }

    /**
     * Constructs the dialog with default values.
     */
    public BasicLootDialog()
    {
        // The default entry uses id -1, which getItemName treats as "New Item", a fixed quantity
        // of 1 and a roll of 100.0.
        this(new PotentialItem(-1, new Range(1.0, 1.0), 100.0));
    }

    /**
     * Gets the item's name from the loaded item definition.
     * If the item ID is invalid, returns a default name.
     *
     * @return The item name or a default placeholder.
     */
    private String getItemName()
    {
        // Ids below 0 never reach the definition loader, so a new dialog shows a placeholder name
        // instead.
        if (this.id != null && this.id.get() > -1) {
            return LootEditor.getInstance().getItemDefinitionLoader().get(this.id.get()).getName();
        } else {
            return "New Item";
        }
    }
}
