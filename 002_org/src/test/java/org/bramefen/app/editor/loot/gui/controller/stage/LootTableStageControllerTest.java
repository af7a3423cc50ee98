/*
 * Drives the loot tables page through TestFX robot clicks and typing, then checks both what its
 * table views show and what the data access objects read back from storage. The helpers wrap the
 * recurring gestures: creating a table through the dialog, scrolling a row or cell into view,
 * opening a row's context menu, pressing Enter, and pressing a button by its text. Most tests
 * chain them the same way: create a table, open a row action, edit, press Finish, then read the
 * stored items. The table field is set anew in start for each test, and the errors list collects
 * what the FX thread throws so that several tests can assert it stayed empty.
 */
package org.bramefen.app.editor.loot.gui.controller.stage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.concurrent.Task;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.chart.PieChart;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.image.ImageView;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import org.bribemex.api.Range;
import org.bribemex.api.io.db.impl.AbstractDataAcessObject;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.PotentialItem;
import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.gui.control.choicebox.TierChoiceBox;
import org.bramefen.app.editor.loot.gui.control.table.EmulationTable;
import org.bramefen.app.editor.loot.gui.control.table.LootTableView;
import org.bramefen.app.editor.loot.gui.control.table.MetaLootTableView;
import org.bramefen.app.editor.loot.io.fs.db.ItemDefinitionDataAccessObject;
import org.bramefen.app.editor.loot.io.fs.db.LootTableAccessObject;
import org.bramefen.app.editor.loot.io.fs.db.LootTableDefinitionAccessObject;
import org.bramefen.app.editor.loot.model.loot.LootTableDefinition;
import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.galrevio.app.fx.task.TaskScheduler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;
import org.testfx.util.WaitForAsyncUtils;

import testsupport.StandInServer;

/**
 * The loot tables page, loaded as EditorController loads it, used through its table view and
 * dialogs; the wiki import reads the stand-in.
 */
@ExtendWith(ApplicationExtension.class)
class LootTableStageControllerTest {

    /** Names are made unique, since the test data folder outlives a run. */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 1_000_000, 36);

    /**
     * The page's table of definitions, looked up by id in start for each test; create, cellOf and
     * rowAction all act on it.
     */
    private MetaLootTableView table;
    /** What the FX thread throws while the page is used. */
    private final List<Throwable> errors = new CopyOnWriteArrayList<>();

    /**
     * Runs once before any window opens, so the three items are already in the item store when
     * dialogs are later typed with "bones", "coins" and "goblin mail".
     */
    @BeforeAll
    static void standIn() throws Exception {
        // The program makes its folders one level at a time under a home that exists.
        Files.createDirectories(Path.of(System.getProperty("user.home")));
        // Started before the first loader call, because each get below is served by the wiki
        // import.
        StandInServer.start();
        // Bones (526), Coins (995) and Goblin mail (288) are imported from the wiki into the item store.
        LootEditor.getInstance().getItemDefinitionLoader().get(526);
        LootEditor.getInstance().getItemDefinitionLoader().get(995);
        LootEditor.getInstance().getItemDefinitionLoader().get(288);
    }

    @Start
    void start(Stage stage) {
        // Installed on the thread running start, which the TestFX extension makes the FX
        // application thread, so handler exceptions land in errors for later assertions.
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> errors.add(error));
        // The FXML file to load comes from the FXMLController annotation on the controller class.
        AnchorPane content = FXMLFactory.loadFile(LootTableStageController.class.getAnnotation(FXMLController.class));
        AnchorPane pane = new AnchorPane();
        // The loaded page's children are placed into a new pane that becomes the root of a 900 by
        // 600 scene.
        pane.getChildren().setAll(content.getChildren());
        stage.setScene(new Scene(pane, 900, 600));
        stage.show();
        // Looked up only after the scene is set, since lookup searches the scene graph under pane.
        table = (MetaLootTableView) pane.lookup("#lootTableView");
    }

    @AfterEach
    void closeWindows() throws Exception {
        // Closes every window a test left open, dialogs included, so stray dialogs do not catch
        // the next test's clicks.
        FxToolkit.cleanupStages();
    }

    /** Creates a table through the page's dialog and returns its row. */
    private LootTableDefinition create(FxRobot robot, String name, String lookup, String leaveOut) throws Exception {
        // The count taken before pressing serves twice: the wait below ends once it grows, and the
        // new row is read at that old index, so this relies on new tables being appended at the
        // end.
        int rows = table.getItems().size();
        press(robot, "New Table");
        robot.clickOn("#nameField").write(name + RUN);
        robot.clickOn("#infoField").write("about " + name);
        // With no lookup text the table starts empty (createEmptyTable checks this); with one, it
        // is filled from the wiki.
        if (lookup != null) {
            robot.clickOn("#lookupField").write(lookup);
        }
        // The heading is chosen in the exception choice box and added with Leave Out before OK,
        // e.g. "Weapons and armour" keeps that section's items out of the import.
        if (leaveOut != null) {
            robot.clickOn("#exceptionChoiceBox").clickOn(leaveOut);
            press(robot, "Leave Out");
        }
        press(robot, "OK");
        // The row may appear only after a background import, so this polls for up to 30 seconds
        // until the count grows.
        WaitForAsyncUtils.waitFor(30, TimeUnit.SECONDS, () -> table.getItems().size() > rows);
        return table.getItems().get(rows);
    }

    /** Scrolls the item into view and finds its shown node that the predicate picks. */
    private <T, N extends Node> N shown(FxRobot robot, TableView<T> view, T item, String css, Predicate<N> pick)
            throws Exception {
        // The table view makes cells only for rows in view and reuses them, so each poll scrolls
        // to the item and forces a layout on the FX thread before searching the cells again.
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> {
            robot.interact(() -> {
                view.scrollTo(item);
                view.layout();
            });
            // tryQuery gives an empty Optional instead of throwing, so a poll that finds no
            // matching cell yet just returns false.
            return robot.from(view).lookup(css).<N>match(node -> node.isVisible() && pick.test(node)).tryQuery().isPresent();
        });
        // The lookup is repeated once the wait succeeds; query throws if the node has gone again
        // in between.
        return robot.from(view).lookup(css).<N>match(node -> node.isVisible() && pick.test(node)).query();
    }

    private <T> Node rowOf(FxRobot robot, TableView<T> view, T item) throws Exception {
        // Rows are matched by identity, so item must be the very object the view holds, not an
        // equal copy.
        return shown(robot, view, item, ".table-row-cell", (TableRow<T> row) -> row.getItem() == item);
    }

    private TableCell<?, ?> cellOf(FxRobot robot, LootTableDefinition item, String column) throws Exception {
        return cellOf(robot, table, item, column);
    }

    /**
     * A cell matches when its row holds the item (by identity) and its column id equals the given
     * one, e.g. "itemsCol".
     */
    private <T> TableCell<?, ?> cellOf(FxRobot robot, TableView<T> view, T item, String column) throws Exception {
        return shown(robot, view, item, ".table-cell", (TableCell<T, ?> cell) ->
                cell.getTableRow().getItem() == item && column.equals(cell.getTableColumn().getId()));
    }

    /**
     * Picks an entry of the row's context menu. The headless platform sends no menu request on a
     * right click, so the request a right click makes is fired on the row.
     */
    private void rowAction(FxRobot robot, LootTableDefinition row, String action) throws Exception {
        // The row is clicked first so that it becomes selected; the menu actions work on the
        // selection, and viewAndDeleteWithNoRowSelectedDoNothing shows they do nothing without
        // one.
        Node node = rowOf(robot, table, row);
        robot.clickOn(node);
        // The event uses local point (10, 10) inside the row and the matching screen point, so the
        // menu opens over the row; false marks it as not keyboard-triggered, and the pick result
        // is null.
        Point2D point = node.localToScreen(10, 10);
        robot.interact(() -> node.fireEvent(new ContextMenuEvent(ContextMenuEvent.CONTEXT_MENU_REQUESTED,
                10, 10, point.getX(), point.getY(), false, null)));
        // The entry is clicked by its shown text once the menu is open.
        robot.clickOn(action);
    }

    /** Presses Enter in the focused field: the headless robot sends no Enter key. */
    private void enter(FxRobot robot) {
        enter(robot, table);
    }

    private void enter(FxRobot robot, Node window) {
        // The key press goes to the focus owner of the given node's scene; passing the items view
        // sends it to the View dialog's focused cell editor rather than to the main page.
        robot.interact(() -> window.getScene().getFocusOwner().fireEvent(
                new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false)));
    }

    /**
     * Clicks a button by its text (trimmed, without the mnemonic mark); the page's context menu,
     * still shown behind a dialog, has entries of the same names.
     */
    private void press(FxRobot robot, String text) {
        // Only Button nodes are matched, so menu entries with the same text are skipped;
        // queryButton throws when no button matches.
        robot.clickOn(robot.lookup(node -> node instanceof Button
                && text.equals(((Button) node).getText().replace("_", "").trim())).queryButton());
    }

    private void replaceText(FxRobot robot, String field, String text) {
        // Ctrl+A selects the field's whole text so that the typed text replaces it instead of
        // adding to it.
        robot.clickOn(field).push(KeyCode.CONTROL, KeyCode.A).write(text);
    }

    private void addItem(FxRobot robot, String amount, String item) {
        // Opens the item dialog, replaces the amount (a single value like "7" or a range like
        // "2-4"), types the item name and confirms.
        press(robot, "Add");
        replaceText(robot, "#amountField", amount);
        robot.clickOn("#itemField").write(item);
        press(robot, "OK");
    }

    private List<PotentialItem> stored(LootTableDefinition row) {
        // A new access object reads the table by id from storage, independent of what the views
        // hold.
        return new LootTableAccessObject().read(row.getLootTable()).getPotentialItems();
    }

    private LootTableView items(FxRobot robot) {
        // The first LootTableView found in any open window; query throws while none is shown.
        return robot.lookup(node -> node instanceof LootTableView).query();
    }

    /** Picks a tier in the editor a double-click opens in the row's tier cell. */
    private TableCell<?, ?> pickTier(FxRobot robot, LootTableView items, int row, String tier) throws Exception {
        // The double-click starts editing the weight column cell, which shows a TierChoiceBox;
        // clicking the box opens its list and clicking the tier name picks it. The cell is
        // returned so callers can follow where that same cell object is reused.
        TableCell<?, ?> cell = cellOf(robot, items, items.getItems().get(row), "weightTableColumn");
        robot.doubleClickOn(cell).clickOn(robot.from(cell).lookup((Node node) -> node instanceof TierChoiceBox).queryAs(Node.class))
                .clickOn(tier);
        return cell;
    }

    /** Whether the cells of the rows past the last item show no text and no tooltip. */
    private boolean blankPastTheItems(FxRobot robot, LootTableView items) {
        // A cell whose index is at or past the item count sits in an empty row; any such cell
        // still showing text or a tooltip makes this false, and with no such cells it is true.
        return robot.from(items).lookup(".table-cell").<TableCell<?, ?>>queryAll().stream()
                .filter(cell -> cell.getIndex() >= items.getItems().size())
                .allMatch(cell -> cell.getText() == null && cell.getTooltip() == null);
    }

    private void sortByName(FxRobot robot, LootTableView items) {
        // One click on the Name column header, searched within the items view so the main page's
        // header is not hit.
        robot.clickOn(robot.from(items).lookup(".column-header").lookup("Name").queryAs(Node.class));
    }

    @Test
    void createEmptyTable(FxRobot robot) throws Exception {
        LootTableDefinition row = create(robot, "Empty", null, null);

        // Read back through a fresh access object, so the check covers what was written, not the
        // row object.
        LootTableDefinition stored = new LootTableDefinitionAccessObject().read(row.getLootTable());
        assertEquals("Empty" + RUN, stored.getName());
        assertEquals("about Empty", stored.getInfo());
        // An empty table has a stored definition but no stored potential items.
        assertTrue(stored(row).isEmpty());
    }

    @Test
    void aDefinitionUnderATakenIdLeavesTheStoredOne(FxRobot robot) throws Exception {
        LootTableDefinition row = create(robot, "Kept", null, null);

        LootTableDefinitionAccessObject definitions = new LootTableDefinitionAccessObject();
        // Creating a definition under an id already in use must leave the stored name as it was,
        // "Kept" plus RUN.
        definitions.create(new LootTableDefinition(row.getLootTable(), "Copy", ""));
        assertEquals("Kept" + RUN, definitions.read(row.getLootTable()).getName());
    }

    @Test
    void aWikiTableUnderATakenIdLeavesTheStoredTable(FxRobot robot) throws Exception {
        LootTableDefinition row = create(robot, "Keep", null, null);
        int rows = table.getItems().size();
        press(robot, "New Table");
        // The id field is set to an existing table's id before a wiki lookup; the existing empty
        // table must stay empty, although the view still gains a row.
        replaceText(robot, "#idField", String.valueOf(row.getLootTable()));
        robot.clickOn("#nameField").write("Dup" + RUN);
        robot.clickOn("#lookupField").write("goblin");
        press(robot, "OK");
        WaitForAsyncUtils.waitFor(30, TimeUnit.SECONDS, () -> table.getItems().size() > rows);
        assertEquals(List.of(), stored(row));
    }

    @Test
    void importTableFromWikiLeavingOutAHeading(FxRobot robot) throws Exception {
        LootTableDefinition row = create(robot, "Goblin", "goblin", "Weapons and armour");

        // Bones always, coins twice (the heading after a paragraph), cowhide noted (1739 + 1).
        List<Integer> ids = stored(row).stream().map(PotentialItem::getItemId).sorted().collect(Collectors.toList());
        // Sorted ids; coins appear twice, and the noted cowhide is stored under 1740.
        assertEquals(List.of(526, 995, 995, 1740), ids);
        ItemDefinitionDataAccessObject items = new ItemDefinitionDataAccessObject();
        assertEquals("Cowhide", items.read(1739).getName());
        assertEquals("Coins", items.read(995).getName());
        // Only the plain cowhide (1739) has a stored definition; its noted id 1740 has none.
        assertNull(items.read(1740));
        // The items column counts the stored entries, four here.
        assertEquals(4, cellOf(robot, row, "itemsCol").getItem());
    }

    @Test
    void searchSelectsTheMatchingTable(FxRobot robot) throws Exception {
        create(robot, "Alpha", null, null);
        LootTableDefinition omega = create(robot, "Omega", null, null);

        // The search text is typed in upper case and still selects the row, so matching ignores
        // case.
        robot.clickOn("#searchField").write("OMEGA" + RUN.toUpperCase());
        assertEquals(omega, table.getSelectionModel().getSelectedItem());
    }

    @Test
    void renameAndRedescribeInline(FxRobot robot) throws Exception {
        LootTableDefinition row = create(robot, "Old", null, null);

        // The typed text replaces the name, as the stored name below shows.
        robot.doubleClickOn(cellOf(robot, row, "nameTableColumn")).write("Renamed");
        enter(robot);
        // The row is found again by table id because the view may hold a new definition object
        // after the rename, and cellOf matches by identity.
        LootTableDefinition renamed = table.getItems().stream()
                .filter(definition -> definition.getLootTable() == row.getLootTable()).findAny().orElseThrow();
        robot.doubleClickOn(cellOf(robot, renamed, "descColumn")).write("Described");
        enter(robot);

        LootTableDefinition stored = new LootTableDefinitionAccessObject().read(row.getLootTable());
        assertEquals("Renamed", stored.getName());
        assertEquals("Described", stored.getInfo());
        // The rename also reaches the meta access object held by LootEditor, not only the
        // definition store.
        assertEquals("Renamed", LootEditor.getInstance().getLootTableMetaAccessObject().read(row.getLootTable()).getName());
    }

    @Test
    void emulateTableShowsResults(FxRobot robot) throws Exception {
        LootTableDefinition row = create(robot, "Emulated", "Goblin", null);

        // Emulate opens a dialog whose iteration field is set to 50 before OK.
        rowAction(robot, row, "Emulate");
        replaceText(robot, "#iterationField", "50");
        press(robot, "OK");
        // The emulation runs in the background; a value label starting with "Total Value: " is
        // taken as the sign it is done, waiting up to 60 seconds.
        WaitForAsyncUtils.waitFor(60, TimeUnit.SECONDS, () -> robot.lookup("#valueLabel").tryQuery()
                .map(label -> ((Label) label).getText().startsWith("Total Value: ")).orElse(false));

        EmulationTable results = robot.lookup("#emulationTable").queryAs(EmulationTable.class);
        // Bones must be counted 50 times in 50 iterations, one per roll; the getter keeps its
        // spelling getItemMame.
        assertTrue(results.getItems().stream().anyMatch(result -> result.getId() == 526
                && result.getCount().value() == 50 && "Bones".equals(result.getItemMame())));
        assertEquals("Iterations: 50", robot.lookup("#iterationLabel").queryAs(Label.class).getText());
        assertFalse(robot.lookup("#lootChart").queryAs(PieChart.class).getData().isEmpty());
        assertNotNull(robot.lookup("#coinImageView").queryAs(ImageView.class).getImage());
    }

    @Test
    void editItemsAddEditDeleteAndClear(FxRobot robot) throws Exception {
        LootTableDefinition row = create(robot, "Items", null, null);

        // View opens a dialog with its own LootTableView for the table's items.
        rowAction(robot, row, "View");
        LootTableView items = robot.lookup(node -> node instanceof LootTableView).query();
        addItem(robot, "2-4", "bones");
        addItem(robot, "7", "coins");
        // Each item is stored once its dialog's OK is pressed, before Finish.
        assertEquals(2, stored(row).size());

        // Edit works on the selected row, here bones at index 0 because it was added first.
        robot.clickOn(rowOf(robot, items, items.getItems().get(0)));
        press(robot, "Edit");
        replaceText(robot, "#amountField", "3-6");
        robot.clickOn("#tierChoiceBox").clickOn("Rare");
        press(robot, "OK");
        robot.clickOn(rowOf(robot, items, items.getItems().get(1)));
        press(robot, "Delete");
        press(robot, "Yes");
        press(robot, "Finish");

        List<PotentialItem> stored = stored(row);
        assertEquals(1, stored.size());
        assertEquals(526, stored.get(0).getItemId());
        // The amount "3-6" is stored as a range with min 3.0 and max 6.0.
        assertEquals(3.0, stored.get(0).getPotentialAmount().getMin());
        assertEquals(6.0, stored.get(0).getPotentialAmount().getMax());
        // The tier is not stored itself; the roll value is mapped back to a tier for the check.
        assertEquals(Tier.RARE, Tier.getRarityForValue(stored.get(0).getRoll()));

        rowAction(robot, row, "View");
        // Clear asks for confirmation; after Yes and Finish no items remain stored.
        press(robot, "Clear");
        press(robot, "Yes");
        press(robot, "Finish");
        assertTrue(stored(row).isEmpty());
    }

    @Test
    void updateStoresItemsAddedAndRemoved(FxRobot robot) throws Exception {
        LootTableDefinition row = create(robot, "Updated", null, null);
        AbstractDataAcessObject<LootTable> tables = LootEditor.getInstance().getLootTableAccessObject();
        // The same coins object goes into both updates, so the second differs from the first only
        // by the missing bones.
        PotentialItem coins = new PotentialItem(995, new Range(5, 5), 50.0);

        tables.update(new LootTable(row.getLootTable(), List.of(new PotentialItem(526, new Range(1, 1), 100.0), coins)));
        assertEquals(2, stored(row).size());
        // A fresh access object and the shared one from LootEditor both see the two items.
        assertEquals(2, tables.read(row.getLootTable()).getPotentialItems().size());
        // An update with fewer items must also remove the stored ones it no longer lists.
        tables.update(new LootTable(row.getLootTable(), List.of(coins)));
        assertEquals(List.of(995), stored(row).stream().map(PotentialItem::getItemId).collect(Collectors.toList()));
    }

    @Test
    void anItemTheWikiLacksIsNotTakenForTheItemBeforeIt() {
        // The wiki has no page for 996, and the item before it, coins (995), has no noted form.
        assertEquals("Nothing", LootEditor.getInstance().getItemDefinitionLoader().get(996).getName());
    }

    @Test
    void notedCanBeTickedForANoteableItemOnly(FxRobot robot) throws Exception {
        LootTableDefinition row = create(robot, "Noted", null, null);

        rowAction(robot, row, "View");
        press(robot, "Add");
        // The checkbox is read once and checked as the item text changes: disabled for coins,
        // enabled for goblin mail.
        CheckBox noted = robot.lookup("#notedCheckbox").queryAs(CheckBox.class);
        robot.clickOn("#itemField").write("coins");
        assertTrue(noted.isDisabled());
        replaceText(robot, "#itemField", "goblin mail");
        replaceText(robot, "#amountField", "1");
        assertFalse(noted.isDisabled());
        robot.clickOn(noted);
        press(robot, "OK");
        press(robot, "Finish");
        // The stored id is the noted one, goblin mail's id (288) plus one.
        assertEquals(List.of(289), stored(row).stream().map(PotentialItem::getItemId).collect(Collectors.toList()));
    }

    @Test
    void deleteTableAndReuseItsId(FxRobot robot) throws Exception {
        // The table is filled from the wiki and opened once so its items are stored before the
        // delete.
        LootTableDefinition row = create(robot, "Doomed", "goblin", null);
        rowAction(robot, row, "View");
        press(robot, "Finish");

        rowAction(robot, row, "Delete");
        press(robot, "Yes");
        assertFalse(table.getItems().contains(row));
        assertNull(new LootTableDefinitionAccessObject().read(row.getLootTable()));
        // Every stored items entry is scanned; none may keep the deleted table's id.
        assertFalse(new LootTableAccessObject().getAllEntries().stream()
                .anyMatch(stored -> stored.getTableId() == row.getLootTable()));

        // The next table takes the freed id and starts empty.
        LootTableDefinition next = create(robot, "Fresh", null, null);
        // The new table receives the deleted table's id and the items column shows zero.
        assertEquals(row.getLootTable(), next.getLootTable());
        assertEquals(0, cellOf(robot, next, "itemsCol").getItem());
        rowAction(robot, next, "View");
        addItem(robot, "1", "bones");
        press(robot, "Finish");
        // Items added under the reused id are stored as usual, one here.
        assertEquals(1, stored(next).size());
    }

    @Test
    void aWikiTableUnderAFreedIdShowsItsStoredItems(FxRobot robot) throws Exception {
        LootTableDefinition row = create(robot, "Freed", null, null);
        rowAction(robot, row, "Delete");
        press(robot, "Yes");
        // The freed id is read, as the containers page reads the tables its containers list.
        LootEditor.getInstance().getLootTableAccessObject().read(row.getLootTable());

        // The new table is filled from the wiki under the freed id, which was read just above.
        LootTableDefinition next = create(robot, "Reborn", "goblin", null);
        assertEquals(row.getLootTable(), next.getLootTable());
        assertFalse(stored(next).isEmpty());
        // The items column must count exactly the entries stored for the table.
        assertEquals(stored(next).size(), cellOf(robot, next, "itemsCol").getItem());
    }

    @Test
    void inlineEditsShowInTheRowAndAreStored(FxRobot robot) throws Exception {
        LootTableDefinition row = create(robot, "Inline", null, null);
        rowAction(robot, row, "View");
        LootTableView items = items(robot);
        addItem(robot, "2-4", "bones");
        addItem(robot, "7", "coins");

        // Row 0 holds bones and row 1 coins; the tier and then the quantity of bones are edited
        // inline before coins is deleted.
        pickTier(robot, items, 0, "Rare");
        robot.doubleClickOn(cellOf(robot, items, items.getItems().get(0), "quantityTableColumn"))
                .push(KeyCode.CONTROL, KeyCode.A).write("3-6");
        // Enter goes to the items window, whose focus owner is the quantity cell's editor.
        enter(robot, items);
        robot.clickOn(rowOf(robot, items, items.getItems().get(1)));
        press(robot, "Delete");
        press(robot, "Yes");
        // The row left keeps both edits, in the view and in the Edit dialog opened on it.
        PotentialItem bones = items.getItems().get(0);
        assertEquals(6.0, bones.getPotentialAmount().getMax());
        assertEquals(Tier.RARE, Tier.getRarityForValue(bones.getRoll()));
        robot.clickOn(rowOf(robot, items, bones));
        press(robot, "Edit");
        // Edit then OK with nothing changed must keep both inline edits, so the dialog has to open
        // with the row's current values.
        press(robot, "OK");
        press(robot, "Finish");

        List<PotentialItem> stored = stored(row);
        assertEquals(1, stored.size());
        assertEquals(3.0, stored.get(0).getPotentialAmount().getMin());
        assertEquals(6.0, stored.get(0).getPotentialAmount().getMax());
        assertEquals(Tier.RARE, Tier.getRarityForValue(stored.get(0).getRoll()));
        // Any exception the FX thread threw during the edits fails the test with the collected
        // list.
        assertTrue(errors.isEmpty(), errors.toString());
    }

    @Test
    void searchFindsTheRowAfterANothingRow(FxRobot robot) throws Exception {
        LootTableDefinition row = create(robot, "Search", null, null);
        // A wiki table's "Nothing" row is stored as item -1, which has no stored definition.
        LootEditor.getInstance().getLootTableAccessObject().update(new LootTable(row.getLootTable(),
                List.of(new PotentialItem(-1, new Range(1, 1), 50.0), new PotentialItem(995, new Range(7, 7), 50.0))));
        rowAction(robot, row, "View");
        LootTableView items = items(robot);
        // The field is looked up from the items window's root, since the main page has a field
        // with the same id.
        robot.clickOn(robot.from(items.getScene().getRoot()).lookup("#searchField").queryAs(Node.class)).write("coins");
        // Typing "coins" must select item 995, and no exception may come from the row without a
        // definition.
        assertEquals(995, items.getSelectionModel().getSelectedItem().getItemId());
        assertTrue(errors.isEmpty(), errors.toString());
    }

    @Test
    void sortedRowsAreEditedAndDeletedByTheirItem(FxRobot robot) throws Exception {
        LootTableDefinition row = create(robot, "Sorted", null, null);
        rowAction(robot, row, "View");
        LootTableView items = items(robot);
        addItem(robot, "7", "coins");
        addItem(robot, "2-4", "bones");
        // Coins was added first, yet after sorting by name index 0 holds bones; the expected "526
        // 3-6" below shows the edit landed on the row chosen, not on the first one added.
        sortByName(robot, items);
        robot.clickOn(rowOf(robot, items, items.getItems().get(0)));
        press(robot, "Edit");
        replaceText(robot, "#amountField", "3-6");
        press(robot, "OK");
        press(robot, "Finish");
        // The strings are sorted, so the check does not depend on the stored order.
        assertEquals(List.of("526 3-6", "995 7-7"), stored(row).stream().map(item -> item.getItemId() + " "
                + (int) item.getPotentialAmount().getMin() + "-" + (int) item.getPotentialAmount().getMax()).sorted()
                .collect(Collectors.toList()));

        rowAction(robot, row, "View");
        items = items(robot);
        // The reopened view is sorted again, so index 1 is coins, the row being deleted.
        sortByName(robot, items);
        robot.clickOn(rowOf(robot, items, items.getItems().get(1)));
        press(robot, "Delete");
        press(robot, "Yes");
        press(robot, "Finish");
        assertEquals(List.of(526), stored(row).stream().map(PotentialItem::getItemId).collect(Collectors.toList()));
    }

    @Test
    void tierEditorCommitsOnlyThePickedTier(FxRobot robot) throws Exception {
        LootTableDefinition row = create(robot, "Tiers", null, null);
        rowAction(robot, row, "View");
        LootTableView items = items(robot);
        addItem(robot, "1", "coins");
        addItem(robot, "1", "bones");
        press(robot, "Add");
        replaceText(robot, "#amountField", "1");
        robot.clickOn("#tierChoiceBox").clickOn("Uncommon");
        robot.clickOn("#itemField").write("goblin mail");
        press(robot, "OK");
        // Goblin mail's roll, set as Uncommon, is kept to show at the end that later edits never
        // changed it.
        double mail = items.getItems().get(2).getRoll();
        // Icons are fetched one at a time in the background; this holds the fetches until the
        // edits are done (for 30 seconds at most).
        CountDownLatch held = new CountDownLatch(1);
        // The task is queued without waiting for it, so the test goes on while the scheduler stays
        // busy.
        TaskScheduler.getInstance().perform(new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                held.await(30, TimeUnit.SECONDS);
                return null;
            }
        });

        // An edit moves the rows' cells: the tier cell picked on coins goes past the last item,
        // where it shows nothing, and after a sort and another edit comes back beside goblin mail.
        // A new edit there only shows the editor.
        TableCell<?, ?> cell = pickTier(robot, items, 0, "Rare");
        // Right after the tier pick, no cell past the three items shows stale text or a tooltip.
        assertTrue(blankPastTheItems(robot, items));
        // Two clicks on the Name header, which reorder the rows and move the cells again.
        sortByName(robot, items);
        sortByName(robot, items);
        // Editing the quantity of the item at index 2 brings the cell picked earlier back beside
        // goblin mail.
        robot.doubleClickOn(cellOf(robot, items, items.getItems().get(2), "quantityTableColumn"))
                .push(KeyCode.CONTROL, KeyCode.A).write("2");
        enter(robot, items);
        // The same cell object now sits in the row of item 288.
        assertEquals(288, ((PotentialItem) cell.getTableRow().getItem()).getItemId());
        // The icons fetched for the rows the cells showed in between do not reach them now.
        held.countDown();
        // An empty task queued after the held one is released; waiting on it with get, then on the
        // FX events, lets the held fetches finish and deliver before the checks.
        TaskScheduler.getInstance().perform(new Task<Void>() {
            @Override
            protected Void call() {
                return null;
            }
        }).get();
        WaitForAsyncUtils.waitForFxEvents();
        assertTrue(blankPastTheItems(robot, items));
        // The double-click only opens the editor on goblin mail's cell; Finish with no pick must
        // leave its roll as it was saved.
        robot.doubleClickOn(cell);
        press(robot, "Finish");

        // Goblin mail's stored roll is the one saved earlier, and coins alone carries the Rare
        // tier.
        assertEquals(List.of(mail), stored(row).stream().filter(item -> item.getItemId() == 288)
                .map(PotentialItem::getRoll).collect(Collectors.toList()));
        assertTrue(stored(row).stream().anyMatch(item -> item.getItemId() == 995
                && Tier.getRarityForValue(item.getRoll()) == Tier.RARE));
    }

    @Test
    void viewAndDeleteWithNoRowSelectedDoNothing(FxRobot robot) throws Exception {
        LootTableDefinition row = create(robot, "Unpicked", null, null);
        // The selection is cleared on the FX thread, so no row is chosen when the menu is used.
        robot.interact(() -> table.getSelectionModel().clearSelection());
        for (String action : List.of("View", "Delete")) {
            // The menu is requested at a point on the table itself, not on a row, once for View
            // and once for Delete.
            Point2D point = table.localToScreen(50, 100);
            robot.interact(() -> table.fireEvent(new ContextMenuEvent(ContextMenuEvent.CONTEXT_MENU_REQUESTED,
                    50, 100, point.getX(), point.getY(), false, null)));
            robot.clickOn(action);
        }
        // A Yes button must be showing for press to find it; answering it still leaves the table
        // and its stored definition.
        press(robot, "Yes");
        assertTrue(table.getItems().contains(row));
        assertNotNull(new LootTableDefinitionAccessObject().read(row.getLootTable()));

        rowAction(robot, row, "View");
        LootTableView items = items(robot);
        addItem(robot, "1", "bones");
        // With the items view's selection cleared, Edit and Delete (confirmed with Yes) must leave
        // the single stored item and throw nothing on the FX thread.
        robot.interact(() -> items.getSelectionModel().clearSelection());
        press(robot, "Edit");
        press(robot, "Delete");
        press(robot, "Yes");
        press(robot, "Finish");
        assertEquals(1, stored(row).size());
        assertTrue(errors.isEmpty(), errors.toString());
    }
}
