/*
 * Form dialog that asks how to emulate rolls of either a loot table or a container of tables and
 * returns an EmulationRequest. Each constructor stores the rollable, seeds the id from it and
 * starts with 100 iterations, zero magic find and tracking off. backgroundLoad binds the fields to
 * these properties and registers id and iterations as numeric fields. validate packs the rollable
 * with the current iteration, magic find and track values; the id is shown and checked but is not
 * part of the request.
 */
package org.bramefen.app.editor.l.gui.control.dialog;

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
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.LootTableContainer;
import org.bribemex.api.roll.Rollable;
import org.bramefen.app.editor.l.gui.converter.IntStringConverter;
import org.bramefen.app.editor.l.model.entity.loot.emulator.EmulationRequest;

@FXMLController(fxmlPath = "fxml/control/dialog/emulation-request-dialog.fxml")
public class EmulationRequestDialog<T extends Rollable<?>> extends FormDialog<EmulationRequest<T>> {

    @FXML
    private RequiredNumericField idField;
    @FXML
    private RequiredNumericField iterationField;
    @FXML
    private RequiredRegexField magicFindField;
    @FXML
    private CheckBox trackCheckbox;

    private final IntegerProperty idProperty;
    private final IntegerProperty iterationProperty;
    private final DoubleProperty magicFindProperty;
    private final BooleanProperty trackProperty;

    /**
     * Stored with a wildcard type so either constructor can keep its argument; validate casts it
     * back to T.
     */
    private final Rollable<?> rollable;

    @Override
    public EmulationRequest<T> validate() {
        return new EmulationRequest<>((T) rollable, iterationProperty.getValue(),
                magicFindProperty.getValue(),
                trackProperty.getValue());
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
        // Int and number converters turn field text into property values and back for each numeric
        // field.
        idField.textProperty().bindBidirectional(idProperty, new IntStringConverter());
        iterationField.textProperty().bindBidirectional(iterationProperty, new IntStringConverter());
        magicFindField.textProperty().bindBidirectional(magicFindProperty, new NumberStringConverter());
        trackCheckbox.selectedProperty().bindBidirectional(trackProperty);
        // Bound to a value computed once here, since rollable is final: the checkbox is disabled
        // for a LootTable and stays enabled for a LootTableContainer.
        trackCheckbox.disableProperty().bind(new SimpleBooleanProperty(this.rollable instanceof LootTable));

        // Only id and iterations are registered with the form as numeric fields; magic find and
        // the checkbox are not.
        addNumericField(idField);
        addNumericField(iterationField);
    }

    public EmulationRequestDialog(LootTable rollable) {
        // The initial request given to the form uses the same defaults as the properties set
        // below.
        super(new EmulationRequest<T>((T) rollable, 100, 0, false));

        this.rollable = rollable;
        this.idProperty = new SimpleIntegerProperty(rollable.getTableId());
        this.trackProperty = new SimpleBooleanProperty();
        this.iterationProperty = new SimpleIntegerProperty(100);
        this.magicFindProperty = new SimpleDoubleProperty(0.0);
    }

    public EmulationRequestDialog(LootTableContainer rollable) {
        super(new EmulationRequest<T>((T) rollable, 100, 0, false));

        this.rollable = rollable;
        this.idProperty = new SimpleIntegerProperty(rollable.getId());
        this.trackProperty = new SimpleBooleanProperty();
        this.iterationProperty = new SimpleIntegerProperty(100);
        this.magicFindProperty = new SimpleDoubleProperty(0.0);
    }
}
