/*
 * Summarises a collection of loot metrics. backgroundLoad fills the metric table, computes the
 * total value as amount times item value over all metrics, binds the value label, and then builds
 * the profit and tier pie charts. The total must be set before the profit chart is built, because
 * its tooltips divide by it.
 */
package org.bramefen.app.editor.l.gui.control.dialog;

import java.text.NumberFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.chart.PieChart;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.impl.AdjustableLong;
import org.bribemex.api.model.LootMetric;
import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.l.gui.control.table.MetricTableView;
import org.bramefen.app.editor.l.io.fs.LocalFileSystem;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;

@FXMLController(fxmlPath = "fxml/control/dialog/metric/metric-overview.fxml")
public class MetricOverviewDialog extends AbstractDialogBase<Void> {

    @FXML
    private Label valueLabel;

    @FXML
    private MetricTableView metricTableView;

    @FXML
    private PieChart lootChart;

    @FXML
    private PieChart tierChart;

    @FXML
    private PieChart profitChart;

    private final Collection<LootMetric> lootMetrics;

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

        metricTableView.setItems(FXCollections.observableArrayList(lootMetrics));

        // The amount is cast to long before multiplying, so the product is computed in long range;
        // for example, amount 3 of an item worth 1,000 adds 3,000.
        totalValue.setValue(lootMetrics.stream().mapToLong(metric -> (long) metric.getAmount() * ItemProvider.getInstance()
                .getItem(metric.getItemId())
                .getContext()
                .getValue())
                .sum());

        // Binding to a fresh constant property sets the label text once from the total just
        // computed.
        valueLabel.textProperty().bind(new SimpleStringProperty("Total Value: " + NumberFormat.getInstance().format(totalValue.value())));
        populateProfitChart();
        populateTierChart();

    }

    /**
     * Counts metrics per tier, using Tier.getRarityForValue to map each metric's stored tier
     * value. Each slice is coloured from the setting named by the upper-cased slice name, with
     * spaces turned to underscores, plus ".color". Its tooltip gives its share; for example, 5 of
     * 20 metrics shows 25%.
     */
    private void populateTierChart() {
        Map<Tier, AdjustableLong> rarityMap = new HashMap<>();
        lootMetrics.forEach(metric -> {
            Tier tier = Tier.getRarityForValue(metric.getTier());
            if (!rarityMap.containsKey(tier)) {
                rarityMap.put(tier, new AdjustableLong(1L));
            } else {
                rarityMap.get(tier).increment();
            }
        });

        rarityMap.keySet().forEach(key -> {
            PieChart.Data data = new PieChart.Data(key.toString(), rarityMap.get(key).value());
            tierChart.getData().add(data);
        });

        long total = rarityMap.values().stream().mapToLong(AdjustableNumber::value).sum();

        tierChart.getData().forEach(data -> {
            data.getNode()
                    .setStyle("-fx-pie-color:" +
                            LocalFileSystem.getInstance().getSettings().getProperty(data.getName()
                                    .toUpperCase().replace(" ", "_").concat(".color")) +
                            ";");
            Tooltip.install(data.getNode(), new Tooltip(Math.round((data.getPieValue() / total) * 100) + "%"));
        });
    }

    /**
     * Sums amounts per item id, so amounts 2 and 3 for one item give 5. The queue records each id
     * when first seen, so slices follow the order in which items first appear. Each slice is that
     * sum times the item's value, and its tooltip shows the share of totalValue.
     */
    private void populateProfitChart() {
        Map<Integer, AdjustableLong> countMap = new HashMap<>();
        Queue<Integer> itemQueue = new LinkedList<>();
        lootMetrics.forEach(metric -> {
            if(countMap.containsKey(metric.getItemId())) {
                countMap.get(metric.getItemId()).add(Long.valueOf(metric.getAmount()));
            } else {
                countMap.put(metric.getItemId(), new AdjustableLong(Long.valueOf(metric.getAmount())));
                itemQueue.add(metric.getItemId());
            }
        });
        itemQueue.forEach(itemId -> {
            long value = countMap.get(itemId).value() * ItemProvider.getInstance().getItem(itemId).getContext().getValue();
            PieChart.Data data = new PieChart.Data(ItemProvider.getInstance().getItem(itemId)
                    .getContext().getName(),
                    value);
            profitChart.getData().add(data);
        });

        profitChart.getData().forEach(data -> {
            String tooltipText = NumberFormat.getInstance().format(data.getPieValue()) + " GP\n" +
                    Math.round(Math.round(data.getPieValue() / totalValue.value() * 100)) + "% of Total Value.";
            Tooltip.install(data.getNode(), new Tooltip(tooltipText));
        });
    }

    /**
     * Initialised before the constructor body runs and written only by backgroundLoad.
     */
    private final AdjustableNumber<Long> totalValue = new AdjustableLong(0L);


    /**
     * The collection is stored as given and read for the table, the total and both charts.
     */
    public MetricOverviewDialog(Collection<LootMetric> lootMetrics) {
        this.lootMetrics = lootMetrics;
        setTitle("Metric Overview");
    }
}
