package org.bramefen.app.editor.loot.gui.control.table.cell;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;

import javafx.beans.value.ChangeListener;
import javafx.scene.control.TableCell;
import javafx.scene.control.Tooltip;
import javafx.util.StringConverter;

import org.bribemex.api.Range;
import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.loot.gui.control.choicebox.TierChoiceBox;
import org.bramefen.app.editor.loot.gui.converter.TierColorConverter;

/**
 * Editable cell that shows a drop-chance double as a coloured rarity tier and edits it by choosing
 * a tier.
 */
public class TierTableCell<T> extends TableCell<T, Double> {

    private final StringConverter<Tier> colorConverter = new TierColorConverter();
    private final DecimalFormat df = new DecimalFormat("#.######");
    private final TierChoiceBox tierChoiceBox = new TierChoiceBox();
    // Picking the same tier cancels; any other tier commits a value taken from that tier's range.
    private final ChangeListener<Tier> tierListener = (observableValue, oldTier, newTier) -> {
        tierChoiceBox.setStyle("-fx-tier-color: #" + colorConverter.toString(newTier) +";");
        if (newTier.ordinal() != oldTier.ordinal()) {
            commitEdit(Range.getDoubleFromRange(newTier.getRange()));
        } else {
            cancelEdit();
        }
    };

    {
        // With CEILING rounding the percentage is rounded up at six decimals, so a tiny nonzero
        // chance never shows as 0.
        df.setRoundingMode(RoundingMode.CEILING);
    }

    @Override
    public void startEdit() {
        super.startEdit();
        // The choice box starts at the tier matching the current numeric value.
        Tier tier = Tier.getRarityForValue(getTableColumn().getCellData(getIndex()));
        // The listener is off while the value is set, so only a tier the user picks commits.
        tierChoiceBox.valueProperty().removeListener(tierListener);
        tierChoiceBox.setValue(tier);
        tierChoiceBox.setPrefWidth(getTableColumn().getWidth());
        tierChoiceBox.setStyle("-fx-tier-color: #" + colorConverter.toString(tier) +";");

        setGraphic(tierChoiceBox);
        tierChoiceBox.valueProperty().addListener(tierListener);
    }

    @Override
    public void cancelEdit() {
        super.cancelEdit();
        setGraphic(null);
    }

    @Override
    public void commitEdit(Double item) {
        super.commitEdit(item);
        setGraphic(null);
        // The cell is redrawn right away with the committed value; super.commitEdit has already
        // fired the commit event on the column, so its onEditCommit handler sees the new value.
        updateItem(item, false);
    }

    @Override
    public void updateItem(Double item, boolean empty) {
        super.updateItem(item, empty);
        if (getTableRow().getIndex() != -1 && getTableRow().getIndex() < getTableView().getItems().size()) {
            // The text, tooltip and colour all come from the tier of the stored double, and the
            // tooltip shows the exact percentage.
            Tier tier = Tier.getRarityForValue(item);
            this.setText(tier.toString());
            this.setTooltip(new Tooltip(
                    df.format(item).concat("%")
            ));

            this.setStyle("-fx-text-fill: #" + colorConverter.toString(tier) + ";" +
                    "-fx-alignment:CENTER;");
        } else {
            this.setText(null);
            this.setTooltip(null);
            this.setStyle(null);
        }
    }


    /**
     * The first tier whose range holds the value wins; a value in no range counts as MYTHIC.
     */
    private Tier getRarityForValue(double value) {
        return Arrays
                .stream(Tier.values())
                .filter(rarity -> Range.within(value, rarity.getRange()))
                .findAny()
                .orElse(Tier.MYTHIC);
    }

}
