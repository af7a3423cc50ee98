/*
 * Collects the settings for emulating rolls of a loot table or a loot table container: an id, an
 * iteration count, a magic find value and a tracking flag. Each constructor seeds the properties
 * from the rollable and from defaults. backgroundLoad binds the form fields to those properties in
 * both directions. validate then packs the current values, together with the stored rollable, into
 * an EmulationRequest.
 */
package org.bramefen.app.editor.loot.gui.control.dialog;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.util.converter.NumberStringConverter;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.dialog.form.FormDialog;
import org.galrevio.app.fx.controls.field.RequiredNumericField;
import org.galrevio.app.fx.controls.field.RequiredRegexField;
import org.bribemex.api.converter.IntStringConverter;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.LootTableContainer;
import org.bribemex.api.roll.Rollable;
import org.bramefen.app.editor.loot.model.emulator.EmulationRequest;

@FXMLController(fxmlPath = "fxml/control/dialog/emulation-request-dialog.fxml")
public class EmulationRequestDialog<T extends Rollable<?>> extends FormDialog<EmulationRequest<T>>
{

    @FXML
    private RequiredNumericField idField;

    @FXML
    private RequiredNumericField iterationField;

    @FXML
    private RequiredRegexField magicFindField;

    @FXML
    private CheckBox trackCheckbox;

    /**
     * These properties hold the form state; the field bindings write into them, and validate reads
     * from them.
     */
    private final IntegerProperty idProperty;
    private final IntegerProperty iterationProperty;
    private final DoubleProperty magicFindProperty;
    private final BooleanProperty trackProperty;


    private final Rollable<?> rollable;

    @Override
    public EmulationRequest<T> validate()
    {
        // The unchecked cast to T works only if the caller's T matches the rollable given to the
        // constructor. A mismatch is not caught here; it surfaces later as a ClassCastException
        // wherever the request's T is used.
        return new EmulationRequest<>((T) this.rollable, this.iterationProperty.getValue(), this.magicFindProperty.getValue(), this.trackProperty.getValue());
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

    @Override
    public void backgroundLoad()
    {
        this.idField.textProperty().bindBidirectional(this.idProperty, new IntStringConverter());
        this.iterationField.textProperty().bindBidirectional(this.iterationProperty, new IntStringConverter());
        this.magicFindField.textProperty().bindBidirectional(this.magicFindProperty, new NumberStringConverter());
        this.trackCheckbox.selectedProperty().bindBidirectional(this.trackProperty);
        // The rollable is final, so whether it is a LootTable never changes; a constant property
        // is enough to keep tracking disabled for tables and enabled for containers.
        this.trackCheckbox.disableProperty().bind(new SimpleBooleanProperty(rollable instanceof LootTable));

        this.addNumericField(this.idField);
        this.addNumericField(this.iterationField);
    }


    public EmulationRequestDialog(LootTable rollable)
    {
        // The initial request uses the same defaults as the properties below: 100 iterations,
        // magic find 0 and tracking off.
        super(new EmulationRequest<>((T) rollable, 100, 0D, false));
        this.rollable = rollable;
        this.idProperty = new SimpleIntegerProperty(rollable.getTableId());
        this.trackProperty = new SimpleBooleanProperty();
        this.iterationProperty = new SimpleIntegerProperty(100);
        this.magicFindProperty = new SimpleDoubleProperty(0);
    }

    public EmulationRequestDialog(LootTableContainer rollable)
    {
        super(new EmulationRequest<>((T) rollable, 100, 0D, false));
        this.rollable = rollable;
        // A container supplies its id through getId, while the LootTable constructor uses
        // getTableId.
        this.idProperty = new SimpleIntegerProperty(rollable.getId());
        this.trackProperty = new SimpleBooleanProperty();
        this.iterationProperty = new SimpleIntegerProperty(100);
        this.magicFindProperty = new SimpleDoubleProperty(0);
    }
}
