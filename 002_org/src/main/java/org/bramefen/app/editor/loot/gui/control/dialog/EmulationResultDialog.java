package org.bramefen.app.editor.loot.gui.control.dialog;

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
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.chart.HoveredThresholdNode;
import org.galrevio.app.fx.controls.dialog.LoadingDialog;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.impl.AdjustableLong;
import org.bribemex.api.model.LootMetric;
import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.gui.control.table.EmulationTable;
import org.bramefen.app.editor.loot.io.fs.LocalFileSystem;
import org.bramefen.app.editor.loot.model.emulator.EmulationResult;
import org.bramefen.app.editor.loot.model.emulator.LootEmulator;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;
import org.bramefen.app.editor.loot.model.loot.LootContainerType;
import org.bramefen.app.editor.loot.util.WikiUtils;

/**
 * Main emulation result dialog for the loot editor application.
 *
 * @see AbstractDialogBase
 * @see LootEmulator
 */
@FXMLController(fxmlPath = "fxml/control/dialog/emulation-result-dialog.fxml")
public class EmulationResultDialog extends AbstractDialogBase<Void> {

    @FXML
    private EmulationTable emulationTable;
    @FXML
    private ImageView coinImageView, iterationImageView, magicFindImageView;
    @FXML
    private Label valueLabel, iterationLabel, magicFindLabel;
    @FXML
    private PieChart lootChart, tierChart, profitChart;
    @FXML
    private Tab mfTab;
    @FXML
    private LineChart<Number, Number> magicFindChart;
    @FXML
    private NumberAxis xAxis, yAxis;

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

        /* Task for rolling loot and saving results */
        Task<Boolean> task = new Task<>() {
            @Override
            protected Boolean call() throws Exception {

                /* Eager runs emulator */
                updateMessage("Rolling loot...");
                // Runs the whole emulation once before anything reads the result map, so the
                // table, metrics and total value below all see the same rolls.
                emulator.emulate();

                /* Populates the emulation table */
                updateMessage("Populating table...");
                // Each key is looked up in the same map it came from, so one row is added per
                // distinct item id.
                emulator.getResultMap()
                        .keySet()
                        .forEach(itemId -> Platform.runLater(() -> emulationTable.getItems().add(emulator.getResultMap().get(itemId))));

                /* Creates and stores metrics */
                if (type != null && !emulator.getMetrics().isEmpty()) {

                    // Only reached when a container type was given and the emulator produced
                    // metrics. Dialogs built without withType never write metrics.
                    updateMessage("Creating metrics...");

                    // The metric id is read again from the container meta store for every metric.
                    // Every row written in this run shares that id with the container definition.
                    emulator.getMetrics()
                            .forEach(lootMetric -> {

                                /* Gets metric ID */
                                long metricId = LootEditor.getInstance()
                                        .getLootContainerMetaAccessObject(type)
                                        .read(emulator.getRollableId()).getMetricId();

                                /* Creates metric in database */
                                LootEditor.getInstance()
                                        .getLootMetricAbstractDataAcessObject()
                                        .create(new LootMetric(metricId, lootMetric.getContainerId(), lootMetric.getLootId(), lootMetric.getAmountLooted()));

                            });
                }

                /* Calculates the value */
                updateMessage("Calculating total value...");
                // Sums the value of every item in the result map. An empty map gives a total of
                // zero.
                totalValue.setValue(emulator.getResultMap()
                        .keySet()
                        .stream()
                        .mapToLong(itemId -> {
                            return emulator.getResultMap().get(itemId).getValue().value();
                        })
                        .sum());

                /* Set the image */
                try {
                    // Math.toIntExact throws ArithmeticException when the long total exceeds the
                    // int range, and the catch then shows the image for Integer.MAX_VALUE instead.
                    Image coins = WikiUtils.getCoinsImage(Math.toIntExact(totalValue.value()));
                    Platform.runLater(() -> coinImageView.setImage(coins));
                } catch (ArithmeticException e) {
                    Image coins = WikiUtils.getCoinsImage(Integer.MAX_VALUE);
                    Platform.runLater(() -> coinImageView.setImage(coins));
                }


                return true;
            }
        };

        /* Initiates loading dialog */
        new LoadingDialog<>(task)
                .showAndWait()
                .ifPresent(done -> {
                    // Charts are filled only when the task returned true. If the dialog closes
                    // with no result, the charts stay empty but the labels below are still bound.
                    if (done) {
                        // The loot, tier and profit charts read the result map from the first
                        // emulation, so they must run before populateMagicFindChart, which clears
                        // and refills that map.
                        populateLootChart();
                        populateTierChart();
                        populateProfitChart();
                        populateMagicFindChart();
                    }
                });

        // Binds to a fixed string built once from the current total, so the label does not follow
        // any later change to totalValue.
        valueLabel.textProperty().bind(new SimpleStringProperty("Total Value: " + NumberFormat.getInstance().format(totalValue.value())));

        iterationLabel.textProperty().bind(new SimpleStringProperty("Iterations: " + emulator.getIterations()));

        magicFindLabel.textProperty().bind(new SimpleStringProperty("Magic Find: " + emulator.getMagicFind()));

    }

    /**
    * Populates the chart by grouping items by {@link Tier}
    */
    private void populateTierChart() {

        /* Stores tiers as buckets */
        Map<Tier, AdjustableLong> rarityMap = new HashMap<>();

        /* Iterates over items and places them in their respective bucket */
        emulator.getResultMap()
                .keySet()
                .forEach(itemId -> {

                    // Items are bucketed by the rarity tier of their weight, so the tier chart
                    // counts distinct items per tier, not times looted.
                    Tier tier = Tier.getRarityForValue(emulator.getResultMap().get(itemId).getWeight());

                    if (!rarityMap.containsKey(tier)) {
                        rarityMap.put(tier, new AdjustableLong(1L));
                    } else {
                        rarityMap.get(tier).increment();
                    }
                });

        /* Creates a Pie Chart Data object for each key, and adds to the chart */
        rarityMap.keySet()
                .forEach(key -> {

                    // The slice name is the tier's toString. The colour lookup below derives its
                    // settings key from that name.
                    PieChart.Data data = new PieChart.Data(key.toString(), rarityMap.get(key).value());

                    tierChart.getData().add(data);
                });

        /* Configures chart */
        long total = rarityMap.values().stream().mapToLong(AdjustableLong::value).sum();
        // data.getNode() is read here after the slices are added to the chart; the style and
        // tooltip go on that node.
        tierChart.getData().forEach(data -> {

            /* Sets chart color to color defined in resources/settings */
            data.getNode().setStyle("-fx-pie-color: #" + LocalFileSystem.getInstance()
                                                                        .getSettings()
                                                                        .getProperty(data.getName().toUpperCase().replace(" ", "_").concat(".color"))
                    + ";");

            /* Creates tooltip */
            Tooltip.install(data.getNode(), new Tooltip(Math.round(data.getPieValue()/total * 100.0) + "%"));
        });
    }

    /**
    * Populates chart with the value of items with {@link ItemDefinition#getName()} as the label
    */
    private void populateProfitChart() {

        emulator.getResultMap().keySet().forEach(itemId -> {

            // Slice size is the total value of each item, labelled by its name from the item
            // definition loader.
            PieChart.Data data = new PieChart.Data(LootEditor.getInstance().getItemDefinitionLoader().get(itemId).getName(), emulator.getResultMap().get(itemId).getValue().value());

            profitChart.getData().add(data);
        });

        profitChart.getData().forEach(data -> {

            // Percent of the total from the first emulation. For example, 2,500 GP of 10,000 shows
            // 25%. If the total is zero, the division is by zero.
            String tooltipText = NumberFormat.getInstance().format(data.getPieValue()) + " GP\n" + Math.round(Math.round(data.getPieValue() / totalValue.value() * 100.0)) + "% of Total Value."  ;
            Tooltip.install(data.getNode(), new Tooltip(tooltipText));
        });
    }

    /**
    * Populates chart with amount of items rolled with {@link ItemDefinition#getName()} as the label.
    */
    private void populateLootChart() {
        emulator.getResultMap().keySet().forEach(itemId -> {

            // Slice size is how many times the item was rolled, not its value.
            PieChart.Data data = new PieChart.Data(LootEditor.getInstance().getItemDefinitionLoader().get(itemId).getName(), emulator.getResultMap().get(itemId).getCount().value());

            lootChart.getData().add(data);
        });

        lootChart.getData().forEach(data -> {

            String tooltipText = "Times Looted: " + NumberFormat.getInstance().format(data.getPieValue());
            Tooltip.install(data.getNode(), new Tooltip(tooltipText));
        });
    }

    /**
    * Populates chart relating Magic Find to the value increase
    */
    private void populateMagicFindChart() {

        List<Long> valueList = new ArrayList<>();
        XYChart.Series<Number, Number> series = new XYChart.Series<>();
        series.setName("Profit With Magic Find");

        // Ten runs at magic find 0.0, 0.1, … 0.9. The value at step i is stored at valueList index
        // i, and the loop below uses that index.
        for (int i = 0; i < 10; i++) {

            /* Refreshes map */
            emulator.getResultMap().clear();

            // The step is a double multiply, so values such as 0.30000000000000004 can appear on
            // the x axis.
            double magicFind = i * 0.1;

            /* Runs emulator with the magic find, sorting the items into the map where ItemID => EmulationResult */
            Map<Integer, EmulationResult> resultMap = emulator.emulate(magicFind);
            long value = resultMap.keySet()
                    .stream()
                    .mapToLong(itemId -> resultMap.get(itemId).getValue().value())
                    .sum();

            valueList.add(value);
        }

        /* Gets the largest value */
        long largestValue = Collections.max(valueList);

        /* Creates the chart data objects by mapping the magic find attached to the profit value they result in */
        yAxis.setUpperBound(largestValue);
        // The y axis spans zero to the highest total in ten ticks. For example, a largest value of
        // 50,000 gives a tick unit of 5,000.
        yAxis.setTickUnit(largestValue * 0.1);
        for (int i = 0; i < valueList.size(); i++) {

            double magicFind = i * 0.1;
            XYChart.Data<Number, Number> data = new XYChart.Data<>(magicFind, valueList.get(i));

            // Each point node is built from the previous run's value and this run's value, with
            // zero used before the first run.
            data.setNode(new HoveredThresholdNode(((i == 0) ? 0L : valueList.get(i - 1)), valueList.get(i)));

            series.getData().add(data);
        }

        magicFindChart.getData().add(series);
    }

    /**
    * Constructs an emulation result dialog with a {@link LootEmulator} and dialog title.
    */
    private EmulationResultDialog(EmulationResultDialogBuilder bldr) {
        // The emulator comes from the builder without a null check. withEmulator must be called
        // before build, or backgroundLoad fails.
        emulator = bldr.emulator;
        type = bldr.type;
        setTitle("Emulation Results - " + bldr.name);
    }

    /**
     * Builder for the dialog. The title is required, the emulator must be set before build, and
     * the container type is optional; leaving it null skips metric storage.
     */
    public static class EmulationResultDialogBuilder {

        /* Name of the title */
        private final String name;

        /* Emulator */
        private LootEmulator<?> emulator;

        /* Loot Container type */
        private LootContainerType type;

        /**
         * Constructs a builder for the EmulationResultDialog with a required dialog title.
         *
         * @param name the title of this dialog
         */
        public EmulationResultDialogBuilder(String name) {
            this.name = name;
        }

        /**
         * Sets the loot container type for this builder.
         * Optional.
         *
         * @param type the container type
         */
        public EmulationResultDialogBuilder withType(LootContainerType type) {
            this.type = type;
            return this;
        }

        /**
         * Sets the Loot Emulator for this builder. Required for the built dialog.
         *
         * @param emulator the emulator instance
         */
        public EmulationResultDialogBuilder withEmulator(LootEmulator<?> emulator) {
            this.emulator = emulator;
            return this;
        }

        /**
         * Builds the EmulationResultDialog.
         * @return the built EmulationResultDialog instance
         */
        public EmulationResultDialog build() {
            return new EmulationResultDialog(this);
        }
    }

    /**
     * Written from the background task and read later on the UI thread, when the labels are bound
     * and the profit tooltips are built.
     */
    private final AdjustableNumber<Long> totalValue = new AdjustableLong(0L);

    private final LootEmulator<?> emulator;
    private final LootContainerType type;
}
