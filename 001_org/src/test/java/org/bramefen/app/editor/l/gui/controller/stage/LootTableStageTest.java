/*
 * Drives the editor's loot tables page with TestFX and checks what each action stores through the
 * DAOs. Each start fills the providers once through InitializeTask, adds three custom items and
 * ten coin items, and drops and re-adds the Goblin and Cow tables. It then loads and shows the
 * page. Tests click through search, inline edits, the new-table wizard with auto-fill, the table
 * dialog, tiers, emulation, prune, export, delete and clear. After each test, every window but the
 * primary stage is hidden and every id in made is removed, so the next start begins from the same
 * two tables.
 */
package org.bramefen.app.editor.l.gui.controller.stage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.IntStream;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.chart.PieChart;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.bribemex.api.Range;
import org.bribemex.api.io.fs.ApplicationFileSystem;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.PotentialItem;
import org.bramefen.app.editor.l.gui.control.dialog.wizard.loot.table.prune.PruneItemPage;
import org.bramefen.app.editor.l.gui.control.dialog.wizard.loot.table.prune.PruneTablePage;
import org.bramefen.app.editor.l.gui.control.table.EmulationTable;
import org.bramefen.app.editor.l.gui.control.table.LootTableContextTableView;
import org.bramefen.app.editor.l.gui.control.table.LootTableView;
import org.bramefen.app.editor.l.gui.task.InitializeTask;
import org.bramefen.app.editor.l.io.db.LootTableContextDAO;
import org.bramefen.app.editor.l.io.db.LootTableDAO;
import org.bramefen.app.editor.l.io.fs.LocalFileSystem;
import org.bramefen.app.editor.l.io.json.LootTableContextJsonSerializer;
import org.bramefen.app.editor.l.io.json.LootTableJsonSerializer;
import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;
import org.bramefen.app.editor.l.model.entity.loot.LootTableContext;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;
import org.bramefen.app.editor.l.model.entity.loot.emulator.EmulationResult;
import org.bramefen.app.editor.l.util.IDManager;
import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.testfx.api.FxRobot;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;
import org.testfx.util.WaitForAsyncUtils;

import testsupport.StandInServer;

/**
 * The loot tables page as the editor shows it: its view loaded through FXMLFactory, the providers
 * filled by InitializeTask (once a run), and two stored tables made through LootTableProvider. The
 * tests of one run share one data folder, so the tables of the other pages' tests are kept.
 */
@ExtendWith(ApplicationExtension.class)
class LootTableStageTest {

    /**
     * Item ids the tables are built from; item() stores one only when no loaded item has that id,
     * so an item already loaded under one of these ids keeps its own name and value.
     */
    private static final int STONE = 9101, ROPE = 9102, GEM = 9103;

    /**
     * Table ids of the two fixture tables; start removes and re-adds both, so an edit or delete
     * made by one test never reaches the next.
     */
    private static final int GOBLIN = 7001, COW = 7012;

    /**
     * The stage TestFX passes to start; the after-each step hides every window except this one.
     */
    private Stage primary;

    /**
     * The ids of the tables a test makes through the wizard.
     */
    private final List<Integer> made = new ArrayList<>(List.of(GOBLIN, COW));

    @BeforeAll
    static void standIn() {
        StandInServer.start();
    }

    /**
     * A custom item, stored as the items page stores one, unless an item of that id is loaded.
     */
    private static void item(int id, String name, int value) {
        // The check makes repeated starts add each item at most once.
        if (ItemProvider.getInstance().itemsProperty().get().stream().noneMatch(context -> context.getId() == id)) {
            ItemProvider.getInstance().addItemContext(new ItemContext.ItemContextBuilder(id).withName(name).withValue(value).build());
        }
    }

    @Start
    void start(Stage stage) {
        primary = stage;
        // A null values property means InitializeTask has not yet run in this JVM, so it runs once
        // and later starts reuse the filled singleton providers.
        if (LootTableProvider.getInstance().valuesProperty().get() == null) {
            new InitializeTask().run();
        }
        item(STONE, "Stone", 3);
        item(ROPE, "Rope", 10);
        item(GEM, "Gem", 500);
        // The coin items the emulation result shows its total with.
        IntStream.rangeClosed(995, 1004).forEach(id -> item(id, "Coins", 1));
        // Removing first drops any table with these ids that a failed or editing test left behind,
        // so the adds below start from nothing.
        made.forEach(LootTableStageTest::remove);
        // Goblin holds stone (2, roll 100), rope (1, roll 20) and gem (1, roll 0.5) in that order;
        // later asserts expect exactly STONE, ROPE, GEM. The lists are copied into ArrayLists so
        // they can be changed.
        LootTableProvider.getInstance().addLootTableContext(new LootTableContext(GOBLIN, "Goblin", "green"),
                new ArrayList<>(List.of(loot(STONE, 2, 100.0), loot(ROPE, 1, 20.0), loot(GEM, 1, 0.5))));
        // Cow holds a sure stone and a gem at roll 0.0001; the tier tests find these rows shown as
        // Constant and Mythic.
        LootTableProvider.getInstance().addLootTableContext(new LootTableContext(COW, "Cow", "brown"),
                new ArrayList<>(List.of(loot(STONE, 2, 100.0), loot(GEM, 1, 0.0001))));
        // The view is read from the FXMLController annotation on LootTableStage, so the page under
        // test is the one the editor loads.
        Parent root = FXMLFactory.loadFile(LootTableStage.class.getAnnotation(FXMLController.class));
        stage.setScene(new Scene(root, 1000, 550));
        stage.show();
    }

    @AfterEach
    void closeDialogsAndRemoveTables(FxRobot robot) {
        // Runs on the FX thread. The windows list is copied first because hiding a window takes it
        // out of Window.getWindows() while the stream walks it.
        robot.interact(() -> {
            new ArrayList<>(Window.getWindows()).stream().filter(window -> window != primary).forEach(Window::hide);
            made.forEach(LootTableStageTest::remove);
        });
    }

    private static void remove(int table) {
        LootTableProvider.getInstance().removeLootTableContext(new LootTableContext(table, null, null));
    }

    /**
     * Reads the rows the table shows now, so a search filter is reflected.
     */
    private static List<String> names(TableView<LootTableContext> table) {
        return table.getItems().stream().map(LootTableContext::getName).toList();
    }

    private static PotentialItem loot(int id, int amount, double roll) {
        return new PotentialItem(id, new Range(amount, amount), roll);
    }

    /**
     * Reads the DAO, so the result is what was stored, not what the page displays.
     */
    private static List<Integer> storedIds(int table) {
        return LootTableDAO.getInstance().read(table).getPotentialItems().stream().map(PotentialItem::getItemId).toList();
    }

    /**
     * Null when no stored context has that table id.
     */
    private static String storedName(int table) {
        return LootTableContextDAO.getInstance().getAllEntries().stream()
                .filter(context -> context.getLootTable() == table).map(LootTableContext::getName).findAny().orElse(null);
    }

    /**
     * Searches every open window and returns the first node of that type; query fails when none is
     * found.
     */
    private static <T extends Node> T find(FxRobot robot, Class<T> type) {
        return robot.lookup((Node node) -> type.isInstance(node)).query();
    }

    /**
     * A node under the given one, so that a dialog's own controls are found and not those of the
     * window behind it; the wizard pages fill their lists on a later pulse, so it is waited for.
     */
    private static Node in(FxRobot robot, Node root, String query) throws TimeoutException {
        // Polls up to 15 seconds until the node exists, then looks it up again to return it.
        await(() -> robot.from(root).lookup(query).tryQuery().isPresent());
        return robot.from(root).lookup(query).query();
    }

    /**
     * Searches a prune page's list for the name, then adds the entry found.
     */
    private static void pick(FxRobot robot, Node page, String name) throws TimeoutException {
        // Typing narrows the list so the wanted entry is visible to click.
        robot.clickOn(in(robot, page, "#tableSearchField")).write(name);
        // The entry is found by its text inside the list view, so a same-named node elsewhere on
        // the page is not clicked.
        robot.clickOn(in(robot, in(robot, page, "#tableListView"), name)).clickOn(in(robot, page, "Add"));
    }

    /**
     * The Finish button of the wizards and the table dialog, whose text ends in a space.
     */
    private static void finish(FxRobot robot) {
        robot.clickOn((Node node) -> node instanceof Button && ((Button) node).getText().trim().equals("Finish"));
    }

    /**
     * A double click opens the cell's editor; the table keeps the focus, so the editor is clicked
     * before typing.
     */
    private static void editCell(FxRobot robot, String text, String newText) {
        robot.doubleClickOn(text);
        // Matching a TextField whose parent is a TableCell picks the cell editor, not a search or
        // form field.
        replaceText(robot, robot.lookup((Node node) -> node instanceof TextField && node.getParent() instanceof TableCell).query(), newText);
        robot.type(KeyCode.ENTER);
    }

    private static void replaceText(FxRobot robot, Node field, String text) {
        // Control+A selects the existing text, so the write replaces it rather than appending.
        robot.clickOn(field).push(KeyCode.CONTROL, KeyCode.A).write(text);
    }

    private static void await(java.util.concurrent.Callable<Boolean> condition) throws TimeoutException {
        // Throws TimeoutException if the condition is still false after 15 seconds.
        WaitForAsyncUtils.waitFor(15, TimeUnit.SECONDS, condition);
        // Lets pending FX events run so later lookups see the result of the change.
        WaitForAsyncUtils.waitForFxEvents();
    }

    @Test
    void searchFiltersByNameOrId(FxRobot robot) {
        TableView<LootTableContext> table = find(robot, LootTableContextTableView.class);
        // "gob" matches Goblin although the name starts upper case, and Cow is filtered out.
        robot.clickOn("#searchField").write("gob");
        assertTrue(names(table).contains("Goblin"));
        assertFalse(names(table).contains("Cow"));
        // Erasing three characters removes "gob"; 7012 is COW's id, so the search also matches by
        // id and leaves one row.
        robot.eraseText(3).write("7012");
        assertEquals(List.of("Cow"), names(table));
        // The label counts the shown rows against every context the provider holds, including
        // other tests' tables.
        assertEquals("Showing 1 entries (filtered from " + LootTableProvider.getInstance().getAllLootTableContexts().size()
                + " total entries.)", robot.lookup("#showingLabel").queryLabeled().getText());
    }

    @Test
    void inlineRenameIsStoredAndShownByTheTableDialog(FxRobot robot) {
        // The second edit changes Cow's info column, found by its text "brown".
        editCell(robot, "Goblin", "Hobgoblin");
        editCell(robot, "brown", "spotted");
        assertEquals("Hobgoblin", storedName(GOBLIN));
        assertEquals("spotted", LootTableContextDAO.getInstance().getAllEntries().stream()
                .filter(context -> context.getLootTable() == COW).findAny().orElseThrow().getInfo());

        // The dialog's window title uses the new name, and finishing it leaves the stored name as
        // edited.
        robot.clickOn("Hobgoblin").clickOn("View");
        assertEquals("Loot Table - Hobgoblin", ((Stage) find(robot, LootTableView.class).getScene().getWindow()).getTitle());
        finish(robot);
        assertEquals("Hobgoblin", storedName(GOBLIN));
    }

    @Test
    void wizardNeedsNameAndIdThenCreatesAnEmptyTableWithTheNextId(FxRobot robot) throws TimeoutException {
        // Taken before the wizard opens and added to made, so the new table is removed after the
        // test whatever the result.
        int id = IDManager.getNextAvailableId();
        made.add(id);
        robot.clickOn("New");
        Button next = robot.lookup((Node node) -> node instanceof Button && ((Button) node).getText().equals("Next")).queryButton();
        // Next stays disabled while the name is empty, turns on once a name is typed, and turns
        // off again while the id field is empty.
        await(next::isDisabled);
        robot.clickOn("#nameField").write("Imp");
        await(() -> !next.isDisabled());
        robot.clickOn("#idField").push(KeyCode.CONTROL, KeyCode.A).type(KeyCode.BACK_SPACE);
        await(next::isDisabled);
        robot.write(String.valueOf(id)).clickOn("#descField").write("red");
        // The two Next clicks pass the remaining pages unchanged; the stored table then has a
        // context and no items.
        robot.clickOn("Next").clickOn("Next");
        finish(robot);
        assertEquals("Imp", storedName(id));
        assertEquals(List.of(), storedIds(id));
        assertTrue(find(robot, LootTableContextTableView.class).getItems().stream().anyMatch(context -> context.getLootTable() == id));
    }

    @Test
    void autoFillStoresTheMonsterDropsLeavingOutPrunedItemsAndTables(FxRobot robot) throws TimeoutException {
        ItemProvider.getInstance().getItem(526);
        int id = IDManager.getNextAvailableId();
        made.add(id);
        robot.clickOn("New").clickOn("#nameField").write("Goblin drops");
        robot.clickOn("#autoFillCheckBox").clickOn("#query").write("3029").clickOn("Next");
        // Bones is picked on the item prune page, and Cow on the table prune page.
        pick(robot, find(robot, PruneItemPage.class), "Bones");
        robot.clickOn("Next");
        pick(robot, find(robot, PruneTablePage.class), "Cow");
        finish(robot);
        // Storing ends after Finish returns, so the test waits up to 15 seconds for the context.
        await(() -> storedName(id) != null);
        // Bones was picked and nothing of the Cow table drops, so the coins (twice) and the mail stay.
        assertEquals(List.of(995, 995, 288), storedIds(id));
        assertTrue(find(robot, LootTableContextTableView.class).getItems().stream().anyMatch(context -> context.getLootTable() == id));
    }

    @Test
    void autoFillUnderADeletedTablesIdShowsTheStoredDrops(FxRobot robot) throws TimeoutException {
        int id = IDManager.getNextAvailableId();
        made.add(id);
        // A table deleted and then read under its id, as the containers page reads a container's tables.
        robot.interact(() -> {
            LootTableProvider.getInstance().addLootTableContext(new LootTableContext(id, "Old", ""));
            remove(id);
            // The provider is read under the removed id before the wizard stores a new table
            // there; the last assertion then compares the provider's answer with the DAO's.
            LootTableProvider.getInstance().getLootTable(id);
        });
        robot.clickOn("New").clickOn("#nameField").write("New drops");
        robot.clickOn("#autoFillCheckBox").clickOn("#query").write("3029").clickOn("Next").clickOn("Next");
        finish(robot);
        await(() -> storedName(id) != null);
        assertFalse(storedIds(id).isEmpty());
        assertEquals(storedIds(id), LootTableProvider.getInstance().getLootTable(id).getPotentialItems().stream()
                .map(PotentialItem::getItemId).toList());
    }

    @Test
    void autoFillUnderAStoredTablesIdLeavesThatTableAsItWas(FxRobot robot) throws TimeoutException {
        // The refused context still joins the page's list, so it is removed after the test too.
        made.add(COW);
        robot.clickOn("New").clickOn("#nameField").write("Dup");
        // Replaces the suggested id with COW's, so the wizard targets a table that is already
        // stored.
        robot.clickOn("#idField").push(KeyCode.CONTROL, KeyCode.A).write(String.valueOf(COW));
        robot.clickOn("#autoFillCheckBox").clickOn("#query").write("3029").clickOn("Next").clickOn("Next");
        finish(robot);
        // The refused "Dup" context still reaches the provider, so waiting for it shows the wizard
        // has finished.
        await(() -> LootTableProvider.getInstance().getAllLootTableContexts().stream().anyMatch(context -> "Dup".equals(context.getName())));
        assertEquals("Cow", storedName(COW));
        assertEquals(List.of(STONE, GEM), storedIds(COW));
    }

    @Test
    void tableDialogEditsAndDeletesTheRowShownAfterASearch(FxRobot robot) throws TimeoutException {
        robot.clickOn("Goblin").clickOn("View");
        LootTableView view = find(robot, LootTableView.class);
        // Add is looked up inside the dialog so the main page's Add is not clicked; a rope of 2-4
        // is added, giving four rows.
        robot.clickOn(in(robot, view.getParent(), "Add")).clickOn("#itemField").write("Rope");
        replaceText(robot, robot.lookup("#amountField").query(), "2-4");
        robot.clickOn("OK");
        assertEquals(4, view.getItems().size());

        // With the search at "Gem", row 0 of the filtered items is the gem, so its edited minimum
        // 3.0 is read there.
        robot.clickOn(in(robot, view.getParent(), "#searchField")).write("Gem");
        robot.clickOn(in(robot, view, "Gem")).clickOn(in(robot, view.getParent(), "View"));
        replaceText(robot, robot.lookup("#amountField").query(), "3");
        robot.clickOn("OK");
        assertEquals(3.0, view.getItems().get(0).getPotentialAmount().getMin());
        robot.clickOn(in(robot, view, "Gem")).clickOn(in(robot, view.getParent(), "Delete")).clickOn("Yes");
        // Erasing three characters empties the search before Finish stores the dialog's rows.
        robot.clickOn(in(robot, view.getParent(), "#searchField")).eraseText(3);
        finish(robot);

        // The gem, the third row, was edited and then deleted; the rows around it stay as they were.
        List<PotentialItem> stored = LootTableDAO.getInstance().read(GOBLIN).getPotentialItems();
        // Stored after the deletion: the original stone and rope, then the new rope, whose maximum
        // 4.0 comes from "2-4".
        assertEquals(List.of(STONE, ROPE, ROPE), stored.stream().map(PotentialItem::getItemId).toList());
        assertEquals(2.0, stored.get(0).getPotentialAmount().getMin());
        assertEquals(4.0, stored.get(2).getPotentialAmount().getMax());
    }

    @Test
    void deletingTheLastEntryLeavesItsRowEmpty(FxRobot robot) throws TimeoutException {
        robot.clickOn("Cow").clickOn("View");
        LootTableView view = find(robot, LootTableView.class);
        robot.clickOn(in(robot, view, "Gem")).clickOn(in(robot, view.getParent(), "Delete")).clickOn("Yes");
        // The gem's row, the second, now holds nothing: no tier and no tooltip stay on its cells.
        Set<TableCell> row = robot.from(view).lookup((Node node) -> node instanceof TableCell<?, ?> cell && cell.getIndex() == 1)
                .queryAllAs(TableCell.class);
        assertFalse(row.isEmpty());
        assertTrue(row.stream().allMatch(cell -> (cell.getText() == null || cell.getText().isEmpty()) && cell.getTooltip() == null));
    }

    /**
     * Opens the tier cell showing the tier and picks Uncommon; a first click may only focus the
     * choice box.
     */
    private static void pickUncommon(FxRobot robot, LootTableView view, String tier) throws TimeoutException {
        // The double click opens the tier cell's editor, a choice box.
        robot.doubleClickOn(in(robot, view, tier));
        Node choiceBox = in(robot, view, ".choice-box");
        robot.clickOn(choiceBox);
        // If the popup has no Uncommon entry after the first click, the box was only focused, so
        // it is clicked again.
        if (robot.lookup(".context-menu").lookup("Uncommon").tryQuery().isEmpty()) {
            robot.clickOn(choiceBox);
        }
        robot.clickOn(robot.lookup(".context-menu").lookup("Uncommon").queryLabeled());
    }

    @Test
    void aTierCellEditedAgainForAnotherEntryKeepsThatEntrysRoll(FxRobot robot) throws TimeoutException {
        robot.clickOn("Cow").clickOn("View");
        LootTableView view = find(robot, LootTableView.class);
        // Sets the stone's tier to Uncommon, then deletes the stone, so row 0's cells are reused
        // for the gem.
        pickUncommon(robot, view, "Constant");
        robot.clickOn(in(robot, view, "Stone")).clickOn(in(robot, view.getParent(), "Delete")).clickOn("Yes");
        // The first row's cell now shows the gem: opening its choice box leaves the gem's roll as it is.
        robot.doubleClickOn(in(robot, view, "Mythic"));
        assertEquals(0.0001, view.getItems().get(0).getRoll());
    }

    @Test
    void inlineEditsLeaveNoOldEntrySelectedAndKeepEachOther(FxRobot robot) throws TimeoutException {
        robot.clickOn("Cow").clickOn("View");
        LootTableView view = find(robot, LootTableView.class);
        // "2" is the stone's amount cell in Cow; it becomes 7-9.
        robot.doubleClickOn(in(robot, view, "2"));
        replaceText(robot, robot.lookup((Node node) -> node instanceof TextField && node.getParent() instanceof TableCell).query(), "7-9");
        robot.type(KeyCode.ENTER);
        // View and Delete act on the selected entry: the edited one or none, never the one it replaced.
        Runnable noOldEntrySelected = () -> assertTrue(view.getSelectionModel().getSelectedItem() == null
                || view.getItems().contains(view.getSelectionModel().getSelectedItem()));
        noOldEntrySelected.run();
        pickUncommon(robot, view, "Constant");
        noOldEntrySelected.run();
        // View acts on whichever entry is selected; Finish then stores the dialog.
        robot.clickOn(in(robot, view.getParent(), "View"));
        finish(robot);
        PotentialItem stone = LootTableDAO.getInstance().read(COW).getPotentialItems().get(0);
        assertEquals(9.0, stone.getPotentialAmount().getMax());
        // The stone keeps amount maximum 9.0 from the first edit, and its roll drops from 100 to
        // below 4.0 after the Uncommon pick.
        assertTrue(stone.getRoll() < 4.0);
    }

    @Test
    void buttonsWithNoRowSelectedLeaveTheTablesAsTheyWere(FxRobot robot) throws TimeoutException {
        List<Throwable> thrown = new ArrayList<>();
        // Collects exceptions thrown on the FX thread, which would otherwise only be logged.
        robot.interact(() -> Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> thrown.add(e)));
        // Export with nothing selected is answered No, then Yes; after that View, Emulate and
        // Delete are tried on the page, and View and Delete inside Goblin's dialog.
        robot.clickOn("Export").clickOn("No").clickOn("Export").clickOn("Yes");
        robot.clickOn("View").clickOn("Emulate").clickOn("Delete").clickOn("Yes");
        robot.clickOn("Goblin").clickOn("View");
        Parent dialog = find(robot, LootTableView.class).getParent();
        robot.clickOn(in(robot, dialog, "View")).clickOn(in(robot, dialog, "Delete")).clickOn("Yes");
        finish(robot);
        // Resets the handler so later tests' exceptions are not collected here.
        robot.interact(() -> Thread.currentThread().setUncaughtExceptionHandler(null));
        assertEquals(List.of(), thrown);
        assertEquals(List.of(STONE, ROPE, GEM), storedIds(GOBLIN));
        assertEquals("Cow", storedName(COW));
    }

    @Test
    void emulationShowsTheDropsAndTheirTotalValue(FxRobot robot) throws TimeoutException {
        robot.clickOn("Cow").clickOn("Emulate");
        // Ten iterations of the Cow table.
        replaceText(robot, robot.lookup("#iterationField").query(), "10");
        robot.clickOn("OK");
        Label value = robot.lookup("#valueLabel").queryAs(Label.class);
        await(() -> value.getText() != null && !value.getText().isEmpty());
        EmulationTable table = find(robot, EmulationTable.class);
        // The stone always drops, two a roll; the gem only on the few rolls that reach its tier.
        EmulationResult stone = table.getItems().stream().filter(result -> result.getId() == STONE).findAny().orElseThrow();
        assertEquals(10L, stone.getCount().value());
        // Ten iterations × two stones × value 3 = 60.
        assertEquals(60L, stone.getValue().value());
        // The label uses the default-locale NumberFormat over the sum of every row's value.
        assertEquals("Total Value: " + NumberFormat.getInstance().format(table.getItems().stream()
                .mapToLong(result -> result.getValue().value()).sum()), value.getText());
        assertFalse(robot.lookup((Node node) -> node instanceof PieChart).queryAllAs(PieChart.class).stream()
                .anyMatch(chart -> chart.getData().isEmpty()));
    }

    @Test
    void pruneRemovesThePickedItemsFromThePickedTables(FxRobot robot) throws TimeoutException {
        // Add All picks every table, and only the gem is picked to prune.
        robot.clickOn("Prune").clickOn("Add All").clickOn("Next");
        pick(robot, find(robot, PruneItemPage.class), "Gem");
        finish(robot);
        // The prune is stored after Finish returns, so the test waits until Cow no longer holds
        // the gem.
        await(() -> !storedIds(COW).contains(GEM));
        assertEquals(List.of(STONE, ROPE), storedIds(GOBLIN));
        assertEquals(List.of(STONE), storedIds(COW));
    }

    @Test
    void exportWritesTheContextAndTheTableToTheExportsFolder(FxRobot robot) throws IOException {
        // The files are named after the id and name, here "7012-Cow.ctx" and "7012-Cow.lt".
        robot.clickOn("Cow").clickOn("Export").clickOn("Yes");
        File exports = LocalFileSystem.getInstance().buildFileRequest().inDirectory(ApplicationFileSystem.APP_DIRECTORY)
                .inDirectory("loot-editor").inDirectory("resources").inDirectory("data").withFileName("exports").build().getFile();
        LootTableContext context = new LootTableContextJsonSerializer(LootTableContext.class).read(new File(exports, COW + "-Cow.ctx"));
        LootTable table = new LootTableJsonSerializer(LootTable.class).read(new File(exports, COW + "-Cow.lt"));
        assertEquals("brown", context.getInfo());
        assertEquals(List.of(STONE, GEM), table.getPotentialItems().stream().map(PotentialItem::getItemId).toList());
    }

    @Test
    void deleteAndClearAskFirst(FxRobot robot) {
        TableView<LootTableContext> table = find(robot, LootTableContextTableView.class);
        // No keeps Cow; Yes removes both the context and its stored items.
        robot.clickOn("Cow").clickOn("Delete").clickOn("No");
        assertTrue(names(table).contains("Cow"));
        robot.clickOn("Cow").clickOn("Delete").clickOn("Yes");
        assertFalse(names(table).contains("Cow"));
        assertTrue(names(table).contains("Goblin"));
        assertEquals(null, storedName(COW));
        assertEquals(List.of(), storedIds(COW));

        List<LootTableContext> kept = new ArrayList<>(table.getItems());
        // Every shown context and its table are kept before Clear so they can be added back.
        List<LootTable> keptTables = kept.stream().map(context -> LootTableProvider.getInstance().getLootTable(context.getLootTable())).toList();
        robot.clickOn("Clear").clickOn("Yes");
        assertTrue(table.getItems().isEmpty());
        assertTrue(LootTableContextDAO.getInstance().getAllEntries().isEmpty());
        // The other pages' tests of this run find their tables again.
        robot.interact(() -> IntStream.range(0, kept.size()).forEach(i ->
                LootTableProvider.getInstance().addLootTableContext(kept.get(i), keptTables.get(i).getPotentialItems())));
    }
}
