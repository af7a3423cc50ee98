/*
 * Exercises the metrics page with TestFX, calling lookups and clicks directly because the class
 * extends FxRobot. The first start builds tagged items, two tables, a cart container and three
 * metrics for it; the static cart keeps later starts from building them again. Each start shows
 * MetricStage through StageData, and StageData.removeAll runs after every test. Tests cover
 * search, the overview dialogs reached through a completion popup, metrics whose container and
 * table were deleted, and the not-found message.
 */
package org.bramefen.app.editor.l.gui.controller.stage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.testfx.matcher.control.LabeledMatchers.hasText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

import org.bribemex.api.Range;
import org.bribemex.api.model.LootMetric;
import org.bribemex.api.model.PotentialItem;
import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.model.entity.loot.LootMetricProvider;
import org.bramefen.app.editor.l.model.entity.loot.LootTableContext;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerContext;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerType;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.testfx.api.FxRobot;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;

@ExtendWith(ApplicationExtension.class)
class MetricStageTest extends FxRobot {

    /**
     * Every name starts with this prefix, so searches and completions match only this class's
     * data.
     */
    private static final String TAG = "M" + StageData.TAG;

    /**
     * Null only until the first start builds the data; later starts reuse it.
     */
    private static LootContainerContext cart;

    private Stage stage;

    /**
     * Three tracked drops of one cart, as EmulationResultDialog stores them: two ores (worth 5)
     * from the mine and one coal (worth 3) from the quarry.
     */
    @Start
    void start(Stage stage) {
        this.stage = stage;
        StageData.load();
        if (cart == null) {
            ItemContext ore = StageData.item(TAG + " ore", 5);
            ItemContext coal = StageData.item(TAG + " coal", 3);
            LootTableContext mine = StageData.table(TAG + " mine", new PotentialItem(ore.getId(), new Range(1, 4), 50));
            LootTableContext quarry = StageData.table(TAG + " quarry", new PotentialItem(coal.getId(), new Range(1, 1), 50));
            cart = StageData.container(TAG + " cart", LootContainerType.NPC,
                    new HashMap<>(Map.of(mine.getLootTable(), 10.0, quarry.getLootTable(), 10.0)));
            int type = LootContainerType.NPC.ordinal();
            // User -u gets 2 ores then 4 ores: 6 × 5 = 30, the By User and By Item totals. User
            // -v's one coal adds 3, so the cart totals 33.
            LootMetricProvider.getInstance().addLootMetric(new LootMetric(cart.getMetricId(), 1L, TAG + "-u",
                    cart.getContainerId(), mine.getLootTable(), ore.getId(), 2, 0.0005, 1L, type, 0.0));
            LootMetricProvider.getInstance().addLootMetric(new LootMetric(cart.getMetricId(), 2L, TAG + "-u",
                    cart.getContainerId(), mine.getLootTable(), ore.getId(), 4, 50.0, 2L, type, 0.0));
            LootMetricProvider.getInstance().addLootMetric(new LootMetric(cart.getMetricId(), 3L, TAG + "-v",
                    cart.getContainerId(), quarry.getLootTable(), coal.getId(), 1, 50.0, 3L, type, 0.0));
        }
        StageData.show(stage, MetricStage.class);
    }

    @AfterAll
    static void removeAll() throws Exception {
        StageData.removeAll();
    }

    private void search(String text) {
        // Clearing on the FX thread first keeps the old text from joining the new.
        interact(lookup("#searchField").queryTextInputControl()::clear);
        clickOn("#searchField").write(text);
    }

    @Test
    void searchByTableOrContainerName() {
        search(TAG + " mine");
        TableView<LootMetric> table = lookup("#metricTable").queryTableView();
        // Both ore metrics come from the mine; searching for the cart then matches all three.
        assertEquals(2, table.getItems().size());
        assertEquals("Showing 2 entries (filtered from " + LootMetricProvider.getInstance().getAllMetrics().size()
                + " total entries.)", lookup("#showingLabel").queryLabeled().getText());

        search(TAG + " cart");
        assertEquals(3, table.getItems().size());
        // The page's list follows the provider's until it is collected: leave it unfiltered.
        search("");
    }

    @Test
    void overviewsByUserContainerTableItemAndTier() {
        overview("By User", TAG + "-u", 2, "Total Value: 30");
        overview("By Container", TAG + " cart", 3, "Total Value: 33");
        overview("By Table", TAG + " quarry", 1, "Total Value: 3");
        overview("By Item", TAG + " ore", 2, "Total Value: 30");

        // A row count of -1 leaves the dialog open so its rows can be checked, and it is closed
        // afterwards.
        TableView<LootMetric> mythic = overview("By Tier", Tier.MYTHIC.toString(), -1, null);
        assertTrue(mythic.getItems().stream().anyMatch(metric -> metric.getMetricId() == cart.getMetricId()));
        assertTrue(mythic.getItems().stream().allMatch(metric -> Tier.getRarityForValue(metric.getTier()) == Tier.MYTHIC));
        interact(() -> StageData.close(mythic));
    }

    @Test
    void metricsOfADeletedContainerAndTableStayListedAndTheOthersStillWork() {
        ItemContext gem = StageData.item(TAG + " gem", 7);
        LootTableContext pit = StageData.table(TAG + " pit", new PotentialItem(gem.getId(), new Range(1, 1), 50));
        // A second container with its own table and metric, both deleted below while their metric
        // stays.
        LootContainerContext crate = StageData.container(TAG + " crate", LootContainerType.OBJECT,
                new HashMap<>(Map.of(pit.getLootTable(), 10.0)));
        LootMetricProvider.getInstance().addLootMetric(new LootMetric(crate.getMetricId(), 4L, TAG + "-w",
                crate.getContainerId(), pit.getLootTable(), gem.getId(), 1, 50.0, 4L, LootContainerType.OBJECT.ordinal(), 0.0));
        List<Throwable> thrown = new ArrayList<>();
        interact(() -> {
            Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> thrown.add(e));
            // Both removals and the reshow run with the collecting handler set, so any exception
            // they cause is caught.
            LootContainerProvider.getInstance().removeLootContainerContext(crate);
            LootTableProvider.getInstance().removeLootTableContext(pit);
            StageData.show(stage, MetricStage.class);
        });
        TableView<LootMetric> table = lookup("#metricTable").queryTableView();
        // Scrolling to the crate's metric makes its row render even though its container and table
        // are gone.
        interact(() -> table.scrollTo(table.getItems().stream()
                .filter(metric -> metric.getMetricId() == crate.getMetricId()).findFirst().orElseThrow()));
        search(TAG + " cart");
        assertEquals(3, table.getItems().size());
        search("");
        // After the deletions, the cart and quarry totals are still 33 and 3.
        overview("By Container", TAG + " cart", 3, "Total Value: 33");
        overview("By Table", TAG + " quarry", 1, "Total Value: 3");
        interact(() -> Thread.currentThread().setUncaughtExceptionHandler(null));
        assertEquals(List.of(), thrown);
    }

    @Test
    void aValueNoMetricHasShowsTheNotFoundMessage() {
        // No table name holds "~", so no completion opens over the OK button.
        clickOn("By Table");
        // The value matches nothing, so OK shows the message and opens no metric table; the second
        // OK dismisses it.
        clickOn("#valueField").write("~" + TAG);
        clickOn("OK");
        String message = "Table not Found: ~" + TAG;
        assertTrue(lookup(hasText(message)).tryQuery().isPresent());
        assertTrue(lookup("#metricTableView").tryQuery().isEmpty());
        clickOn("OK");
        assertTrue(lookup(hasText(message)).tryQuery().isEmpty());
    }

    /**
     * Types part of the value, picks it from the completion, and reads the overview; it is left
     * open when rows is -1.
     */
    private TableView<LootMetric> overview(String button, String value, int rows, String total) {
        clickOn(button);
        Node field = lookup("#valueField").query();
        // Typing all but the last character opens the completion popup listing the value.
        clickOn(field).write(value.substring(0, value.length() - 1));
        // The label must sit in another scene than the field, so the popup entry is clicked and
        // not a label on the dialog.
        clickOn(lookup((Node node) -> node instanceof Label label && value.equals(label.getText())
                && node.getScene() != field.getScene()).queryAs(Label.class));
        clickOn("OK");

        TableView<LootMetric> table = lookup("#metricTableView").queryTableView();
        if (rows >= 0) {
            // The button text labels the assertion so a failure names the overview.
            assertEquals(rows, table.getItems().size(), button);
            assertEquals(total, lookup("#valueLabel").queryLabeled().getText(), button);
            interact(() -> StageData.close(table));
        }
        return table;
    }
}
