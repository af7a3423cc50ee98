/*
 * Tests the loot containers page. Each test has Pages show the page in the stage that
 * ApplicationExtension passes to @Start, then works the page's dialogs to create, edit, retype or
 * delete containers, run emulations or show metrics. Afterwards it reads the per-type meta and
 * loot DAOs to see what was stored. Two items and two loot tables built from them are prepared
 * once in @BeforeAll. Every test makes its own container under a new id, and exceptions escaping
 * on the FX thread are collected so a test can check that none occurred.
 */
package org.bramefen.app.editor.loot.gui.controller.stage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.scene.chart.PieChart;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Labeled;
import javafx.scene.control.TableView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.bribemex.api.model.LootMetric;
import org.bribemex.api.model.LootTableContainer;
import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.gui.control.choicebox.TierChoiceBox;
import org.bramefen.app.editor.loot.gui.control.table.LootContainerTableView;
import org.bramefen.app.editor.loot.gui.control.table.MetaLootTableView;
import org.bramefen.app.editor.loot.io.fs.db.container.impl.ItemContainerMetaDAO;
import org.bramefen.app.editor.loot.io.fs.db.container.impl.ItemLootContainerDAO;
import org.bramefen.app.editor.loot.io.fs.db.container.impl.MiscContainerMetaDAO;
import org.bramefen.app.editor.loot.io.fs.db.container.impl.MiscLootContainerDAO;
import org.bramefen.app.editor.loot.io.fs.db.container.impl.NpcContainerMetaDAO;
import org.bramefen.app.editor.loot.io.fs.db.container.impl.NpcLootContainerDataAccessObject;
import org.bramefen.app.editor.loot.io.fs.db.container.impl.ObjectContainerDAO;
import org.bramefen.app.editor.loot.io.fs.db.container.impl.ObjectContainerMetaDAO;
import org.bramefen.app.editor.loot.model.loot.LootContainerDefinition;
import org.bramefen.app.editor.loot.model.loot.LootContainerType;
import org.bramefen.app.editor.loot.model.loot.LootTableDefinition;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.testfx.api.FxRobot;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;
import org.testfx.util.WaitForAsyncUtils;

@ExtendWith(ApplicationExtension.class)
class LootContainerStageControllerTest {

    private static int gem, coin;
    private static LootTableDefinition gems, coins;
    private Stage stage;
    /** What the FX thread throws while the page is used. */
    private final List<Throwable> errors = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void stores() {
        Pages.setUp();
        gem = Pages.item(30001, "Test Gem", 100);
        coin = Pages.item(30002, "Test Coins", 1);
        gems = Pages.table("Gems " + Pages.newId(), gem, 3);
        coins = Pages.table("Coins " + Pages.newId(), coin, 50);
    }

    @Start
    void start(Stage stage) {
        // @Start runs on the FX thread, so this handler collects exceptions that escape there
        // while the page is used.
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> errors.add(error));
        this.stage = stage;
    }

    /**
     * Shows the page and selects the row whose container id matches, passing the container's name
     * to Pages.pick.
     */
    private LootContainerTableView open(FxRobot robot, LootContainerDefinition container) {
        Pages.show(robot, stage, LootContainerStageController.class);
        LootContainerTableView view = robot.lookup("#lootTableView").queryAs(LootContainerTableView.class);
        Pages.pick(robot, view, row -> row.getContainerId() == container.getContainerId(), container.getName());
        return view;
    }

    /**
     * Adding a table takes two dialogs in a row: choose the table in the meta table view and
     * confirm, then choose its tier and confirm.
     */
    private void addTable(FxRobot robot, LootTableDefinition table, Tier tier) {
        robot.clickOn("Add Tables");
        MetaLootTableView tables = (MetaLootTableView) Pages.dialog(robot, "#metaLootTableView").lookup("#metaLootTableView");
        Pages.pick(robot, tables, row -> row.getLootTable() == table.getLootTable(), table.getName());
        Pages.press(robot, "#metaLootTableView", ButtonType.OK);
        TierChoiceBox box = (TierChoiceBox) Pages.dialog(robot, "#tierChoiceBox").lookup("#tierChoiceBox");
        // The tier is set directly on the FX thread rather than by clicking through the choice
        // box.
        robot.interact(() -> box.setValue(tier));
        Pages.press(robot, "#tierChoiceBox", ButtonType.OK);
    }

    @SuppressWarnings("unchecked")
    private void chooseType(FxRobot robot, DialogPane form, LootContainerType type) {
        // The lookup returns a plain Node, hence the unchecked cast to a typed ChoiceBox.
        robot.interact(() -> ((ChoiceBox<LootContainerType>) form.lookup("#typeChoiceBox")).setValue(type));
    }

    @Test
    void createContainerWithTablesWeightedByTier(FxRobot robot) {
        Pages.show(robot, stage, LootContainerStageController.class);
        robot.clickOn("New Container");
        DialogPane form = Pages.dialog(robot, "#typeChoiceBox");
        int id = Pages.newId();
        Pages.write(robot, form, "#idField", String.valueOf(id));
        Pages.write(robot, form, "#nameField", "Chest " + id);
        chooseType(robot, form, LootContainerType.MISC);
        addTable(robot, gems, Tier.CONSTANT);
        addTable(robot, coins, Tier.UNCOMMON);
        Pages.press(robot, "#typeChoiceBox", ButtonType.OK);

        assertEquals("Chest " + id, new MiscContainerMetaDAO().read(id).getName());
        Map<Integer, Double> weights = new MiscLootContainerDAO().read(id).getWeightMap();
        // A table added as CONSTANT is stored with weight exactly 100.0. For the UNCOMMON one only
        // the tier read back from its weight is checked.
        assertEquals(100.0, weights.get(gems.getLootTable()));
        assertEquals(Tier.UNCOMMON, Tier.getRarityForValue(weights.get(coins.getLootTable())));
        LootContainerTableView view = robot.lookup("#lootTableView").queryAs(LootContainerTableView.class);
        // The page's table must list the new container without being reopened.
        assertTrue(view.getItems().stream().anyMatch(row -> row.getContainerId() == id));
    }

    @Test
    void aContainerUnderATakenIdLeavesTheStoredOne(FxRobot robot) {
        int id = Pages.newId();
        // Stores a container under the id beforehand so that the dialog's save meets a taken id.
        new MiscContainerMetaDAO().create(new LootContainerDefinition("Vault " + id, "", LootContainerType.MISC, id, 1L));
        Pages.show(robot, stage, LootContainerStageController.class);
        robot.clickOn("New Container");
        DialogPane form = Pages.dialog(robot, "#typeChoiceBox");
        Pages.write(robot, form, "#idField", String.valueOf(id));
        Pages.write(robot, form, "#nameField", "Copy " + id);
        chooseType(robot, form, LootContainerType.MISC);
        addTable(robot, gems, Tier.CONSTANT);
        Pages.press(robot, "#typeChoiceBox", ButtonType.OK);

        // The insert fails on the taken id and says so; later reads keep the stored container.
        Window error = robot.listWindows().stream().filter(window -> window.getScene().getRoot() instanceof DialogPane pane
                && String.valueOf(pane.getContentText()).contains("PRIMARY KEY")).findAny().orElseThrow();
        // Hides the error window. The stored name must still be Vault, not the Copy name from the
        // dialog.
        robot.interact(error::hide);
        assertEquals("Vault " + id, LootEditor.getInstance().getLootContainerMetaAccessObject(LootContainerType.MISC).read(id).getName());
    }

    @Test
    void editContainerShowsItsNewTables(FxRobot robot) {
        // Starts with two tables, gems at 100.0 and coins at 2.0, so removing coins leaves exactly
        // one.
        LootContainerDefinition container = Pages.container("Crate " + Pages.newId(), LootContainerType.ITEM,
                new HashMap<>(Map.of(gems.getLootTable(), 100.0, coins.getLootTable(), 2.0)));
        LootContainerTableView view = open(robot, container);
        robot.clickOn("Edit");
        DialogPane form = Pages.dialog(robot, "#typeChoiceBox");
        Pages.write(robot, form, "#nameField", "Big " + container.getName());
        // Selects the coins row by its name before Remove.
        robot.clickOn(coins.getName());
        robot.clickOn("Remove");
        Pages.press(robot, "#typeChoiceBox", ButtonType.OK);

        int id = container.getContainerId();
        assertEquals("Big " + container.getName(), new ItemContainerMetaDAO().read(id).getName());
        assertEquals(Map.of(gems.getLootTable(), 100.0), new ItemLootContainerDAO().read(id).getWeightMap());
        int row = view.getItems().indexOf(view.getItems().stream().filter(d -> d.getContainerId() == id).findFirst().orElseThrow());
        assertEquals("Big " + container.getName(), view.getItems().get(row).getName());
        // For the edited row the third column must give 1, the number of tables left after coins
        // was removed.
        assertEquals(1, view.getColumns().get(2).getCellData(row));
    }

    @Test
    void editChangingTheTypeMovesTheContainer(FxRobot robot) {
        LootContainerDefinition container = Pages.container("Sack " + Pages.newId(), LootContainerType.ITEM,
                new HashMap<>(Map.of(gems.getLootTable(), 100.0)));
        open(robot, container);
        robot.clickOn("Edit");
        // Changing the type from ITEM to NPC must remove the container from both item stores and
        // recreate it in the NPC stores under the same id with the same weights.
        chooseType(robot, Pages.dialog(robot, "#typeChoiceBox"), LootContainerType.NPC);
        Pages.press(robot, "#typeChoiceBox", ButtonType.OK);

        int id = container.getContainerId();
        assertNull(new ItemContainerMetaDAO().read(id));
        // The whole loot store is scanned for the id because the check is for absence.
        assertFalse(new ItemLootContainerDAO().getAllEntries().stream().anyMatch(c -> c.getId() == id));
        assertEquals(LootContainerType.NPC, new NpcContainerMetaDAO().read(id).getType());
        assertEquals(Map.of(gems.getLootTable(), 100.0), new NpcLootContainerDataAccessObject().read(id).getWeightMap());
    }

    @Test
    void deleteContainerAfterConfirmation(FxRobot robot) {
        LootContainerDefinition container = Pages.container("Box " + Pages.newId(), LootContainerType.OBJECT,
                new HashMap<>(Map.of(gems.getLootTable(), 100.0)));
        LootContainerTableView view = open(robot, container);
        robot.clickOn("Delete");
        Pages.press(robot, null, ButtonType.YES);

        int id = container.getContainerId();
        assertNull(new ObjectContainerMetaDAO().read(id));
        assertFalse(new ObjectContainerDAO().getAllEntries().stream().map(LootTableContainer::getId).toList().contains(id));
        assertFalse(view.getItems().stream().anyMatch(row -> row.getContainerId() == id));
    }

    @Test
    void deleteWithNoRowSelectedDeletesNothing(FxRobot robot) {
        // The container exists but no row is selected. Delete followed by YES must leave it stored
        // and throw nothing on the FX thread.
        LootContainerDefinition container = Pages.container("Bin " + Pages.newId(), LootContainerType.OBJECT,
                new HashMap<>(Map.of(gems.getLootTable(), 100.0)));
        Pages.show(robot, stage, LootContainerStageController.class);
        robot.clickOn("Delete");
        Pages.press(robot, null, ButtonType.YES);

        assertNotNull(new ObjectContainerMetaDAO().read(container.getContainerId()));
        // The collected errors are printed in the failure message.
        assertTrue(errors.isEmpty(), errors.toString());
    }

    private List<LootMetric> metricsOf(LootContainerDefinition container) {
        // Metrics are matched by the container's metric id, not its container id.
        return LootEditor.getInstance().getLootMetricAbstractDataAcessObject().getAllEntries().stream()
                .filter(metric -> metric.getMetricId() == container.getMetricId()).collect(Collectors.toList());
    }

    /**
     * Runs Emulate for 5 iterations, with tracking when tracked is true. It waits for the total,
     * hides the results dialog and returns its table, whose items can still be read after the
     * window hides.
     */
    private TableView<?> emulate(FxRobot robot, LootContainerDefinition container, boolean tracked) throws Exception {
        open(robot, container);
        robot.clickOn("Emulate");
        DialogPane request = Pages.dialog(robot, "#iterationField");
        Pages.write(robot, request, "#iterationField", "5");
        if (tracked) {
            robot.clickOn(request.lookup("#trackCheckbox"));
        }
        Pages.press(robot, "#iterationField", ButtonType.OK);
        // The total is shown once the emulation has ended, with or without drops.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> robot.lookup("#valueLabel").tryQuery()
                .map(label -> !((Labeled) label).getText().isEmpty()).orElse(false));
        // Lets pending FX events run so the results table is filled before it is read.
        WaitForAsyncUtils.waitForFxEvents();
        DialogPane results = Pages.dialog(robot, "#emulationTable");
        TableView<?> table = (TableView<?>) results.lookup("#emulationTable");
        robot.interact(() -> results.getScene().getWindow().hide());
        return table;
    }

    @Test
    void trackedEmulationStoresOneMetricRowADrop(FxRobot robot) throws Exception {
        LootContainerDefinition container = Pages.container("Goblin " + Pages.newId(), LootContainerType.NPC,
                new HashMap<>(Map.of(gems.getLootTable(), 100.0)));
        // Five iterations give one result row for the single item. Tracking stores one metric per
        // drop: 5 rows, each for gem with amount 3, the number passed to Pages.table when the gems
        // table was built.
        assertEquals(1, emulate(robot, container, true).getItems().size());

        List<LootMetric> rows = metricsOf(container);
        assertEquals(5, rows.size());
        rows.forEach(metric -> {
            assertEquals(container.getContainerId(), metric.getContainerId());
            assertEquals(gem, metric.getLootId());
            assertEquals(3, metric.getAmountLooted());
        });
    }

    @Test
    void emulationAfterItsTableIsDeletedDropsNothing(FxRobot robot) throws Exception {
        // Uses a table of its own so that deleting it leaves the shared coins table for other
        // tests.
        LootTableDefinition loot = Pages.table("Loot " + Pages.newId(), coin, 5);
        LootContainerDefinition container = Pages.container("Urn " + Pages.newId(), LootContainerType.NPC,
                new HashMap<>(Map.of(loot.getLootTable(), 100.0)));
        assertEquals(1, emulate(robot, container, false).getItems().size());

        // Deleted as the loot tables page deletes its row.
        LootEditor.getInstance().getLootTableMetaAccessObject().delete(loot);
        LootEditor.getInstance().getLootTableAccessObject().delete(
                LootEditor.getInstance().getLootTableAccessObject().read(loot.getLootTable()));
        // With its only table gone, the second run must return no rows and open no exception
        // dialog.
        assertTrue(emulate(robot, container, false).getItems().isEmpty());
        assertTrue(robot.lookup("Exception Details").tryQuery().isEmpty());
    }

    @Test
    void untrackedEmulationStoresNoMetrics(FxRobot robot) throws Exception {
        LootContainerDefinition container = Pages.container("Imp " + Pages.newId(), LootContainerType.NPC,
                new HashMap<>(Map.of(coins.getLootTable(), 100.0)));
        assertEquals(1, emulate(robot, container, false).getItems().size());
        // Without tracking, nothing is stored under the container's metric id.
        assertTrue(metricsOf(container).isEmpty());
    }

    @Test
    void containerMetricsAsAPieChart(FxRobot robot) {
        LootContainerDefinition container = Pages.container("Chest " + Pages.newId(), LootContainerType.ITEM,
                new HashMap<>(Map.of(gems.getLootTable(), 100.0)));
        long metric = container.getMetricId();
        int id = container.getContainerId();
        // Three metric rows under the container's metric id: gem with 3 and 2, and coin with 50.
        List.of(new LootMetric(metric, id, gem, 3), new LootMetric(metric, id, gem, 2), new LootMetric(metric, id, coin, 50))
                .forEach(LootEditor.getInstance().getLootMetricAbstractDataAcessObject()::create);
        open(robot, container);
        robot.clickOn("Metrics");
        WaitForAsyncUtils.waitForFxEvents();

        DialogPane dialog = Pages.dialog(robot, "#metricPieChart");
        Map<String, Double> slices = ((PieChart) dialog.lookup("#metricPieChart")).getData().stream()
                .collect(Collectors.toMap(PieChart.Data::getName, PieChart.Data::getPieValue));
        // Slices are summed per item name: 3 + 2 gives 5.0 for Test Gem, and Test Coins gets 50.0.
        assertEquals(Map.of("Test Gem", 5.0, "Test Coins", 50.0), slices);
        // The title counts the three stored rows, not the amounts, which gives "Rolled x3".
        assertEquals(container.getName() + " - Rolled x3", ((Stage) dialog.getScene().getWindow()).getTitle());
        robot.interact(() -> dialog.getScene().getWindow().hide());
    }
}
