/*
 * Shows the results of a loot emulation run. backgroundLoad runs the emulator inside a Task behind
 * a LoadingDialog, fills the result table, optionally records roll metrics against the container,
 * and sums the total value. When the task succeeds, five charts are built on the JavaFX thread
 * from the emulator's result map. After the loading dialog closes, the three labels are set from
 * the final totals. The emulator and the shared totalValue carry state between the worker and UI
 * steps, and instances are created only through the nested builder.
 */
package org.bramefen.app.editor.l.gui.control.dialog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.PieChart;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.chart.HoveredThresholdNode;
import org.galrevio.app.fx.controls.dialog.LoadingDialog;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.impl.AdjustableLong;
import org.bribemex.api.model.LootMetric;
import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.l.gui.control.table.EmulationTable;
import org.bramefen.app.editor.l.io.fs.LocalFileSystem;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;
import org.bramefen.app.editor.l.model.entity.loot.LootMetricProvider;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerType;
import org.bramefen.app.editor.l.model.entity.loot.emulator.EmulationResult;
import org.bramefen.app.editor.l.model.entity.loot.emulator.LootEmulator;
import org.bramefen.app.editor.l.util.ImageUtils;

@FXMLController(fxmlPath = "fxml/control/dialog/emulation-result-dialog.fxml")
public class EmulationResultDialog extends AbstractDialogBase<Void> {

    /**
     * Private so that construction goes through EmulationResultDialogBuilder. The name only feeds
     * the title, while a null type later makes backgroundLoad skip metric recording.
     */
    private EmulationResultDialog(EmulationResultDialogBuilder builder) {
        emulator = builder.emulator;
        type = builder.type;
        setTitle("Emulation Results - " + builder.name);
    }

    @FXML
    private EmulationTable emulationTable;

    // Images
    @FXML
    private ImageView coinImageView;

    @FXML
    private ImageView iterationImageView;

    @FXML
    private ImageView magicFindImageView;

    // Labels
    @FXML
    private Label valueLabel;

    @FXML
    private Label iterationLabel;

    @FXML
    private Label magicFindLabel;

    // Charts
    @FXML
    private PieChart lootChart;

    @FXML
    private PieChart tierChart;

    @FXML
    private PieChart profitChart;

    @FXML
    private PieChart tableChart;

    @FXML
    private Tab mfTab;

    @FXML
    private LineChart<Number, Number> magicFindChart;

    @FXML
    private NumberAxis xAxis;

    @FXML
    private NumberAxis yAxis;

    /**
     * Written once by the worker task and then read by the value label and the profit chart
     * tooltips, so it must be set before either of them runs.
     */
    private final AdjustableNumber<Long> totalValue = new AdjustableLong(0L);

    private final LootEmulator<?> emulator;
    private final LootContainerType type;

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
        // The emulation runs inside a Task so the loading dialog stays responsive; the table items
        // are added on the JavaFX thread and the coin image is set from this worker thread.
        Task<Boolean> task = new Task<>() {
            @Override
            protected Boolean call() throws Exception {
                updateMessage("Rolling loot...");
                emulator.emulate();
                updateMessage("Populating table...");
                Platform.runLater(() -> emulator.getResultMap().keySet().forEach(itemId -> emulationTable.getItems().add(emulator.getResultMap().get(itemId))));

                // With no container type there is no container context to look up, so the emulated
                // metrics are neither merged nor stored.
                if(type != null) {
                    if(!emulator.getMetrics().isEmpty()) {
                        updateMessage("Creating metrics...");
                        // Every emulated metric is filed under the single metric id of the
                        // container context found for this rollable id and type.
                        long metricId = LootContainerProvider.getInstance()
                                .getLootContainerContext(emulator.getRollableId(), type).getMetricId();
                        emulator.getMetrics().forEach(lootMetric -> {
                            // Rolls accumulate onto the stored metric for that id, starting from
                            // zero if none exists; for example, 40 stored rolls plus 5 from this
                            // metric gives 45 on the new entry.
                            AdjustableNumber<Long> rolls = new AdjustableLong(
                                    LootMetricProvider.getInstance().getMetric(metricId) != null ?
                                            LootMetricProvider.getInstance().getMetric(metricId).getRolls().value() :  0);
                            rolls.add(lootMetric.getRolls().value());
                            LootMetricProvider.getInstance().addLootMetric(new LootMetric(metricId, lootMetric.getTimestamp(),
                                    lootMetric.getUserId(), lootMetric.getContainerId(), lootMetric.getTableId(), lootMetric.getItemId(),
                                    lootMetric.getAmount(), lootMetric.getTier(), rolls.value(), lootMetric.getType(), lootMetric.getMagicFind()));
                        });
                    }
                }

                updateMessage("Calculating total value...");
                // Sums each result's value across the whole result map; the total value label and
                // the profit chart percentages both depend on this figure.
                totalValue.setValue(emulator.getResultMap().keySet().stream().mapToLong(itemId ->
                        emulator.getResultMap().get(itemId).getValue().value()).sum());

                // Math.toIntExact throws when the total is outside int range, for example
                // 3,000,000,000, and the catch then picks the image for Integer.MAX_VALUE instead.
                try {
                    coinImageView.setImage(
                            ImageUtils.getCoinsImage(Math.toIntExact(totalValue.value()))
                    );
                } catch(ArithmeticException e) {
                    coinImageView.setImage(
                            ImageUtils.getCoinsImage(Integer.MAX_VALUE)
                    );
                }
                return true;
            }
        };
        AbstractDialogBase<Boolean> loading = new LoadingDialog<>(task);
        // Chart building needs the finished result map, so it waits for success.
        // populateMagicFindChart comes last because it empties and re-runs the emulator's result
        // map, which the other four charts read.
        task.setOnSucceeded(event -> {
            Platform.runLater(() -> {
                populateLootChart();
                populateTierChart();
                populateProfitChart();
                populateTableChart();
                populateMagicFindChart();
               loading.close();
            });
        });
        // showAndWait blocks until the success handler closes the loading dialog, so the labels
        // below see the final total.
        loading.showAndWait();
        // Binding to a fresh constant property sets the text once; later changes to totalValue
        // would not show in the label.
        valueLabel.textProperty().bind(new SimpleStringProperty("Total Value: " + NumberFormat.getInstance().format(totalValue.value())));
        iterationLabel.textProperty().bind(new SimpleStringProperty("Iterations: " + emulator.getIterations()));
        magicFindLabel.textProperty().bind(new SimpleStringProperty("Magic Find: " + emulator.getMagicFind()));
    }

    /**
     * Counts result entries per loot table id, one count per distinct item rather than per amount,
     * and labels each slice with the table's name from the provider.
     */
    private void populateTableChart() {
        Map<Integer, AdjustableLong> tableMap = new HashMap<>();
        emulator.getResultMap().keySet().forEach(itemId -> {
            int tableId = emulator.getResultMap().get(itemId).getTableId();
            if(!tableMap.containsKey(tableId)) {
                tableMap.put(tableId, new AdjustableLong(1L));
            } else {
                tableMap.get(tableId).increment();
            }
        });

        tableMap.keySet().forEach(key -> {
            PieChart.Data data = new PieChart.Data(LootTableProvider.getInstance().getLootTableContext(key).getName(),
                    tableMap.get(key).value());
            tableChart.getData().add(data);
        });

        // Tooltip percentages divide by this entry count; for example, a table with 3 of 12
        // entries shows 25%.
        long total = tableMap.values().stream().mapToLong(AdjustableNumber::value).sum();

        tableChart.getData().forEach(data -> {
            Tooltip.install(data.getNode(),
                    new Tooltip("Percent of Loot: " + Math.round((data.getPieValue() / total) * 100) + "%\nRolled: " + data.getPieValue()));
        });
    }

    /**
     * Groups result entries by the tier that Tier.getRarityForValue assigns to each entry's
     * weight, counting entries per tier.
     */
    private void populateTierChart() {
        Map<Tier, AdjustableLong> rarityMap = new HashMap<>();
        emulator.getResultMap().keySet().forEach(itemId -> {
            Tier tier = Tier.getRarityForValue(emulator.getResultMap().get(itemId).getWeight());
            if(!rarityMap.containsKey(tier)) {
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
            // The slice colour is read from settings under the slice name upper-cased, with spaces
            // turned to underscores, plus ".color"; for example, a slice named "a b" reads
            // "A_B.color".
            data.getNode()
                    .setStyle("-fx-pie-color:" +
                            LocalFileSystem.getInstance().getSettings().getProperty(data.getName()
                                    .toUpperCase().replace(" ", "_").concat(".color")) +
                            ";");
            Tooltip.install(data.getNode(), new Tooltip(Math.round((data.getPieValue() / total) * 100) + "%"));
        });
    }

    /**
     * Adds one slice per result entry, sized by its total value and named after the item. Tooltips
     * give the value and its share of totalValue; for example, 2,500 of 10,000 shows 25%.
     */
    private void populateProfitChart() {
        emulator.getResultMap().keySet().forEach(itemId -> {
            PieChart.Data data = new PieChart.Data(ItemProvider.getInstance().getItem(itemId)
                    .getContext().getName(),
                    emulator.getResultMap().get(itemId).getValue().value());
            profitChart.getData().add(data);
        });

        profitChart.getData().forEach(data -> {
            String tooltipText = NumberFormat.getInstance().format(data.getPieValue()) + " GP\n" +
                    Math.round(Math.round(data.getPieValue() / totalValue.value() * 100)) + "% of Total Value.";
            Tooltip.install(data.getNode(), new Tooltip(tooltipText));
        });
    }

    /**
     * Adds one slice per result entry, sized by how many times that item was rolled.
     */
    private void populateLootChart() {
        emulator.getResultMap().keySet().forEach(itemId -> {
            PieChart.Data data = new PieChart.Data(ItemProvider.getInstance().getItem(itemId)
                    .getContext().getName(),
                    emulator.getResultMap().get(itemId).getCount().value());
            lootChart.getData().add(data);
        });

        lootChart.getData().forEach(data -> {
            String tooltipText = "Times Looted: " + NumberFormat.getInstance().format(data.getPieValue());
            Tooltip.install(data.getNode(), new Tooltip(tooltipText));
        });
    }

    /**
     * Re-runs the emulation at magic find 0, 10, and so on up to 90, and plots the summed value of
     * each run as one line series.
     */
    private void populateMagicFindChart() {
        List<Long> valueList = new ArrayList<>();
        XYChart.Series<Number, Number> series= new XYChart.Series<>();
        series.setName("Profit With Magic Find");
        for(int i = 0; i < 10; i++) {
            // The shared result map is emptied before each run, so after this method it no longer
            // holds the results the other charts and the table were built from.
            emulator.getResultMap().clear();
            double magicFind = (double) i * 10;
            Map<Integer, EmulationResult> resultMap = emulator.emulate(magicFind);
            long value = resultMap.keySet().stream().mapToLong(itemId -> resultMap.get(itemId).getValue().value()).sum();
            valueList.add(value);
        }

        // The y axis upper bound is set to the highest of the ten totals so that every point fits.
        long largestValue = Collections.max(valueList);
        yAxis.setUpperBound(largestValue);
        yAxis.setTickUnit(largestValue * 10.0);

        for(int i = 0; i < valueList.size(); i++) {
            double magicFind = (double) i * 10;
            XYChart.Data<Number, Number> data = new XYChart.Data<>(magicFind, valueList.get(i));
            // Each point's hover node receives the previous run's total, or 0 for the first point,
            // alongside its own total.
            HoveredThresholdNode node = new HoveredThresholdNode((i == 0) ? 0 : valueList.get(i-1), valueList.get(i));

            node.setOnMouseClicked(mouseEvent -> {

            });

            data.setNode(node);

            series.getData().add(data);
        }

        magicFindChart.getData().add(series);
    }


    /**
     * Collects the dialog's inputs. The name is required at construction, while withType and
     * withEmulator are optional chained setters whose values build passes to the private
     * constructor.
     */
    public static class EmulationResultDialogBuilder {

        private LootEmulator<?> emulator;
        private LootContainerType type;
        private final String name;

        public EmulationResultDialogBuilder(String name) {
            this.name = name;
        }

        public EmulationResultDialogBuilder withType(LootContainerType type) {
            this.type = type;
            return this;
        }

        public EmulationResultDialogBuilder withEmulator(LootEmulator<?> emulator) {
            this.emulator = emulator;
            return this;
        }

        public EmulationResultDialog build() {
            return new EmulationResultDialog(this);
        }
    }



}
