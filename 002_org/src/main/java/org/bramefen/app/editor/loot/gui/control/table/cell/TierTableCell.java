package org.bramefen.app.editor.loot.gui.control.table.cell;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;

import javafx.event.Event;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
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

    {
        // With CEILING rounding the percentage is rounded up at six decimals, so a tiny nonzero
        // chance never shows as 0.
        df.setRoundingMode(RoundingMode.CEILING);
    }

    @Override
    public void startEdit() {
        super.startEdit();
        // The choice box starts at the tier matching the current numeric value.
        Tier tier = Tier.getRarityForValue((Double) getTableColumn().getCellData(getIndex()));
        tierChoiceBox.setValue(tier);
        tierChoiceBox.setPrefWidth(getTableColumn().getWidth());
        tierChoiceBox.setStyle("-fx-tier-color: #" + colorConverter.toString(tier) +";");

        setGraphic(tierChoiceBox);
        // A new listener is added on every edit start, so listeners from earlier edits stay on the
        // same choice box. Picking the same tier cancels; any other tier commits a value taken
        // from that tier's range.
        tierChoiceBox.valueProperty().addListener((observableValue, oldTier, newTier) -> {
            tierChoiceBox.setStyle("-fx-tier-color: #" + colorConverter.toString(newTier) +";");
            if (newTier.ordinal() != oldTier.ordinal()) {
                commitEdit(Range.getDoubleFromRange(newTier.getRange()));
            } else {
                cancelEdit();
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
        super.commitEdit(item);
        setGraphic(null);
        // The cell is redrawn right away with the committed value.
        updateItem(item, false);

        // The commit event is fired by hand on the column so the column's onEditCommit handler
        // sees the new value.
        TableColumn.CellEditEvent editEvent = new TableColumn.CellEditEvent(
                getTableView(),
                getTableView().getEditingCell(),
                TableColumn.editCommitEvent(),
                item
        );
        Event.fireEvent(getTableColumn(), editEvent);
    }

    @Override
    public void updateItem(Double item, boolean empty) {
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
        }
    }


    /**
     * The first tier whose range holds the value wins; a value in no range counts as MYTHIC.
     */
    private Tier getRarityForValue(double value) {
        return (Tier) Arrays
                .stream(Tier.values())
                .filter(rarity -> Range.within(value, rarity.getRange()))
                .findAny()
                .orElse(Tier.MYTHIC);
    }

}
