/*
 * Shows, for one loot container, how much of each item was looted across all stored metric entries
 * that share the container's metric id, as one pie slice per item. The title counts those entries.
 * Example: entries (metric 7, loot 10, amount 3), (7, 10, 2) and (7, 11, 1) give slices 10→5 and
 * 11→1 and the title "Rolled x3".
 */
package org.bramefen.app.editor.loot.gui.control.dialog;

import java.util.ArrayList;
import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.chart.PieChart;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.impl.AdjustableLong;
import org.bribemex.api.model.LootMetric;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;
import org.bramefen.app.editor.loot.model.loot.LootContainerDefinition;

@FXMLController(fxmlPath = "fxml/control/dialog/loot-container-metric-dialog.fxml")
public class LootContainerMetricDialog extends AbstractDialogBase<Void> {

    @FXML
    private PieChart metricPieChart;

    private final LootContainerDefinition definition;

    @Override
    public Void validate() {
        return null;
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

        // Loot ids already charted, so repeated entries for an item add no second slice.
        List<Integer> countedItems = new ArrayList<>();
        // A single holder reused per item; it is overwritten with each item's sum, not
        // accumulated.
        AdjustableNumber<Long> count = new AdjustableLong(0L);

        /* Iterate over all metrics and filters relevant result into chart */
        LootEditor.getInstance().getLootMetricAbstractDataAcessObject()
               .getAllEntries()
               .stream()
               .filter(metric -> metric.getMetricId() == definition.getMetricId())
               .forEach(metric -> {

                   // Only the first entry of a loot id builds the slice, and later entries for it
                   // are skipped.
                   if (!countedItems.contains(metric.getLootId())) {

                       // Re-reads every entry for each new item, so the work grows with the entry
                       // count times the number of distinct items.
                       count.setValue(LootEditor.getInstance().getLootMetricAbstractDataAcessObject()
                              .getAllEntries()
                              .stream()
                              .filter(entry -> entry.getMetricId() == metric.getMetricId())
                              .filter(entry -> entry.getLootId() == metric.getLootId())
                              .mapToLong(LootMetric::getAmountLooted)
                              .sum());

                       // The slice is labelled by item name, so two ids sharing a name appear as
                       // two slices with the same label.
                       PieChart.Data data = new PieChart.Data(LootEditor.getInstance().getItemDefinitionLoader().get(metric.getLootId()).getName(), count.value());

                       metricPieChart.getData().add(data);

                       countedItems.add(metric.getLootId());
                   }
               });
    }

    public LootContainerMetricDialog(LootContainerDefinition definition) {
        this.definition = definition;
        // getTimesOpened reads definition, so the assignment above must come first.
        setTitle(definition.getName() + " - Rolled x" + getTimesOpened());
    }

    private long getTimesOpened() {
        // Counts matching entries and does not sum amounts looted.
        return LootEditor.getInstance().getLootMetricAbstractDataAcessObject()
                .getAllEntries()
                .stream()
                .filter(metric -> metric.getMetricId() == definition.getMetricId())
                .count();
    }
}
