/*
 * Displays a Double value as its Tier: the tier name in the tier's colour, plus a tooltip showing
 * the exact value as a percentage. During editing, the cell shows a shared TierChoiceBox. Picking
 * a different tier commits a number from that tier's Range, and picking the same tier cancels the
 * edit. startEdit attaches the choice-box listener. commitEdit and cancelEdit remove the graphic,
 * and commitEdit also redraws the text by calling updateItem.
 */
package org.bramefen.app.editor.l.gui.control.table.cell;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;

import javafx.beans.value.ChangeListener;
import javafx.scene.control.TableCell;
import javafx.scene.control.Tooltip;
import javafx.util.StringConverter;

import org.bribemex.api.Range;
import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.l.gui.control.choicebox.TierChoiceBox;
import org.bramefen.app.editor.l.gui.converter.TierColorConverter;

public class TierTableCell<T> extends TableCell<T, Double> {

    /**
     * Turns a Tier into the colour string used both for the choice box's -fx-tier-color and for
     * the text fill.
     */
    private final StringConverter<Tier> colorConverter;
    /**
     * Keeps up to six fraction digits and rounds up, so 0.1234567 becomes "0.123457" and 0.5 stays
     * "0.5".
     */
    private final DecimalFormat df;
    /**
     * One choice box per cell, reused across edits; this is why the old listener is removed before
     * each new edit.
     */
    private final TierChoiceBox tierChoiceBox;
    private ChangeListener<Tier> tierListener;

    public TierTableCell() {
        this.colorConverter = new TierColorConverter();
        this.df = new DecimalFormat("#.######");
        df.setRoundingMode(RoundingMode.CEILING);
        this.tierChoiceBox = new TierChoiceBox();
    }

    @Override
    public void startEdit() {
        super.startEdit();

        // The value being edited is read from the column at this cell's index, then mapped to its
        // tier.
        Tier tier = Tier.getRarityForValue(this.getTableColumn().getCellData(this.getIndex()));
        // The previous edit's listener goes first, so setting the value below commits nothing.
        if (tierListener != null) {
            tierChoiceBox.valueProperty().removeListener(tierListener);
        }
        tierChoiceBox.setValue(tier);
        tierChoiceBox.setPrefWidth(this.getTableColumn().getWidth());
        tierChoiceBox.setStyle("-fx-tier-color: ".concat(colorConverter.toString(tier)).concat(";"));
        this.setGraphic(tierChoiceBox);

        // Choosing a different tier commits a value from that tier's range
        tierChoiceBox.valueProperty().addListener(tierListener = (observable, oldTier, newTier) -> {
            tierChoiceBox.setStyle("-fx-tier-color: ".concat(this.colorConverter.toString(newTier)).concat(";"));

            // Tiers are compared by ordinal; selecting the tier that was already shown cancels the
            // edit without changing the value.
            if(newTier.ordinal() != oldTier.ordinal()) {
                this.commitEdit(Range.getDoubleFromRange(newTier.getRange()));
            } else {
                this.cancelEdit();
            }
        });
    }

    @Override
    public void cancelEdit() {
        super.cancelEdit();
        setGraphic(null);
    }

    @Override
    public void commitEdit(Double item) {
        // Removing the choice box and calling updateItem right away shows the committed value's
        // tier text without waiting for a table refresh.
        super.commitEdit(item);
        setGraphic(null);
        updateItem(item, false);
    }

    @Override
    public void updateItem(Double item, boolean empty) {
        super.updateItem(item, empty);

        // Text, tooltip and style are only set for non-null values on real rows; otherwise they
        // are cleared.
        if (item != null && getTableRow().getIndex() != -1 && getTableRow().getIndex() < getTableView().getItems().size()) {

            Tier tier = Tier.getRarityForValue(item);
            this.setText(tier.toString());
            this.setTooltip(new Tooltip(df.format(item).concat("%")));
            // Sets the text colour from the tier and centres the text; the else branch resets the
            // style to "" so a reused cell drops the old colour.
            this.setStyle("-fx-text-fill: " + colorConverter.toString(tier) + ";-fx-alignment:CENTER;");
        } else {
            this.setText(null);
            this.setTooltip(null);
            this.setStyle("");
        }
    }

    private Tier getRarityForValue(final double value) {
        return Arrays.stream(Tier.values())
                .filter(rarity -> Range.within(value, rarity.getRange()))
                .findAny()
                .orElse(Tier.MYTHIC);
    }
}
