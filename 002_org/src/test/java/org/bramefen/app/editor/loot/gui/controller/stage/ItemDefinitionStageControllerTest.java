/*
 * Exercises the items page without the main window: the page is loaded from its FXML, its children
 * are moved into a fresh stage, and the tests click through import, custom item, edit, delete and
 * search. Each test checks both the table's rows and what the item store holds. Setup removes any
 * stored items whose first id is 1739 or 2132, so the wiki imports start from nothing. It then
 * creates three test items in a clock-derived range from ITEM to ITEM + 4, plus a loot table and
 * its definition under ITEM, and @AfterAll deletes all of these again. The tests that write to the
 * store use different ids within that range.
 */
package org.bramefen.app.editor.loot.gui.controller.stage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.bribemex.api.Range;
import org.bribemex.api.io.db.impl.AbstractDataAcessObject;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.PotentialItem;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.gui.control.table.ItemTableView;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;
import org.bramefen.app.editor.loot.model.loot.LootTableDefinition;
import org.bramefen.app.editor.loot.model.loot.LootUsage;
import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;
import testsupport.StandInServer;

/**
 * Drives the items page of program 2, loaded the way EditorController loads a page.
 */
class ItemDefinitionStageControllerTest {

    /**
     * The clock offset gives each run a fresh base; ids from ITEM to ITEM + 4 are used by the
     * tests.
     */
    private static final int ITEM = 5_000_000 + (int) (System.currentTimeMillis() % 1_000_000);
    private static final FxRobot robot = new FxRobot();
    private static Stage window;
    private static ItemTableView table;

    @BeforeAll
    static void start() throws Exception {
        new File(System.getProperty("user.home")).mkdirs();
        StandInServer.start();
        FxToolkit.registerPrimaryStage();
        // Imported items take their ids from the wiki, so any earlier copy is removed and the
        // import test sees freshly added rows.
        forget(1739);
        forget(2132);
        items().create(item(ITEM, "Test sapphire"));
        items().create(item(ITEM + 1, "Test opal"));
        items().create(item(ITEM + 4, "Test jade"));
        LootEditor.getInstance().getLootTableAccessObject().create(
                new LootTable(ITEM, new ArrayList<>(List.of(new PotentialItem(ITEM, new Range(1, 2), 100)))));
        LootEditor.getInstance().getLootTableMetaAccessObject().create(new LootTableDefinition(ITEM, "Test gems", ""));
        robot.interact(() -> {
            // Loads the page from the FXML named on the controller's annotation. Adding its
            // children to a new AnchorPane of the same preferred size moves them out of the loaded
            // pane.
            AnchorPane content = (AnchorPane) FXMLFactory.loadFile(ItemDefinitionStageController.class.getAnnotation(FXMLController.class));
            AnchorPane stage = new AnchorPane();
            stage.setPrefSize(content.getPrefWidth(), content.getPrefHeight());
            stage.getChildren().setAll(content.getChildren());
            window = new Stage();
            window.setScene(new Scene(stage));
            window.show();
        });
        // The ItemTableView is looked up once the window shows and is reused by every helper
        // below.
        table = robot.lookup((Node node) -> node instanceof ItemTableView).query();
    }

    @AfterAll
    static void close() {
        robot.interact(window::close);
        // Covers ITEM to ITEM + 4, which includes the edited item's new id ITEM + 3 and the custom
        // items.
        for (int id = ITEM; id < ITEM + 5; id++) {
            forget(id);
        }
        forget(1739);
        forget(2132);
        LootEditor.getInstance().getLootTableAccessObject().delete(new LootTable(ITEM, new ArrayList<>()));
        LootEditor.getInstance().getLootTableMetaAccessObject().delete(new LootTableDefinition(ITEM, "", ""));
    }

    private static AbstractDataAcessObject<ItemDefinition> items() {
        return LootEditor.getInstance().getItemDefinitionAccessObject();
    }

    private static ItemDefinition item(int id, String name) {
        return new ItemDefinition.ItemDefinitionBuilder(new ArrayList<>()).addItemId(id).withName(name).build();
    }

    /**
     * Deletes through the stored row, so an id with nothing stored is simply skipped.
     */
    private static void forget(int id) {
        ItemDefinition stored = stored(id);
        if (stored != null) {
            items().delete(stored);
        }
    }

    /**
     * The row stored in os-definitions.db under this first id, read from the file.
     */
    private static ItemDefinition stored(int id) {
        // Scans every entry and matches on the first id only, so an item that lists the id second
        // is not found. Returns null when nothing matches.
        return items().getAllEntries().stream().filter(definition -> definition.getItemId().get(0) == id)
                .findAny().orElse(null);
    }

    private static boolean shown(String name) {
        // Looks at the table's rows, not the store, so it reports what the page displays.
        return table.getItems().stream().anyMatch(definition -> definition.getName().equals(name));
    }

    private static DialogPane dialog(String title) {
        // Finds the window by its title and returns the first DialogPane in its scene.
        return robot.from(robot.window(title).getScene().getRoot()).lookup((Node node) -> node instanceof DialogPane).query();
    }

    private static void type(DialogPane dialog, String id, String text) {
        // Ctrl+A selects any text already there, so the written text replaces it instead of being
        // appended.
        robot.clickOn(robot.from(dialog).lookup(id).queryAs(TextField.class)).push(KeyCode.CONTROL, KeyCode.A).write(text);
    }

    private static void importItem(String query) {
        robot.clickOn("Import Item");
        DialogPane input = dialog("New Item Definition");
        type(input, "#valueField", query);
        // Returns as soon as OK is clicked; callers wait for the row because the lookup has not
        // finished yet.
        robot.clickOn(input.lookupButton(ButtonType.OK));
    }

    private static void open(DialogPane dialog, String pane) {
        robot.clickOn(robot.from(dialog).lookup(pane).queryAs(TitledPane.class));
        // A fixed half-second pause lets the titled pane finish expanding before its contents are
        // clicked.
        WaitForAsyncUtils.sleep(500, TimeUnit.MILLISECONDS);
    }

    private static void rowAction(String name, String action) {
        // Scrolls the row into view first; a table creates cells only for visible rows, so the
        // lookup by name could otherwise miss it.
        robot.interact(() -> table.getItems().stream().filter(definition -> definition.getName().equals(name))
                .findAny().ifPresent(table::scrollTo));
        Node cell = robot.from(table).lookup(name).queryLabeled();
        robot.clickOn(cell);
        // The headless platform sends no menu request on a right click, so the request is fired.
        Point2D point = cell.localToScreen(5, 5);
        // The event uses a point 5,5 inside the cell and its screen position, so the menu belongs
        // to the row just clicked.
        robot.interact(() -> cell.fireEvent(new ContextMenuEvent(ContextMenuEvent.CONTEXT_MENU_REQUESTED,
                5, 5, point.getX(), point.getY(), false, null)));
        // Clicks the menu entry by its label, such as View or Delete.
        robot.clickOn(action);
    }

    private static void addId(DialogPane dialog, int id) {
        robot.clickOn(robot.from(dialog).lookup("Add ID").queryButton());
        DialogPane input = dialog("Add Item ID");
        type(input, "#valueField", String.valueOf(id));
        robot.clickOn(input.lookupButton(ButtonType.OK));
    }

    @Test
    void importLooksAnItemUpOnTheWikiByIdOrByNameAndStoresIt() throws Exception {
        // Imports one item by id and one by name. Each row appears only after the lookup ends,
        // hence the ten-second waits.
        importItem("1739");
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> shown("Cowhide"));
        importItem("Raw beef");
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> shown("Raw beef"));

        ItemDefinition cowhide = stored(1739);
        assertEquals("Cowhide", cowhide.getName());
        assertEquals(List.of(1739), cowhide.getItemId());
        assertEquals(1.0, cowhide.getWeight());
        assertEquals(13000, cowhide.getBuyLimit());
        assertTrue(cowhide.isTradable());
        // Raw beef was imported by name but is read back by id 2132, so the import by name must
        // store the item's id as well.
        assertEquals("I need to cook this first.", stored(2132).getExamine());
    }

    @Test
    void importOfAPageTheWikiLacksShowsAnErrorAndAddsNothing() throws Exception {
        // Row count before the import; the failed lookup must leave it unchanged.
        int shown = table.getItems().size();
        importItem("No such item");
        // The error dialog appears asynchronously, so the test first waits for a window whose
        // DialogPane has that content text, then finds it again to press OK.
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> robot.listWindows().stream()
                .anyMatch(window -> window.getScene().getRoot() instanceof DialogPane pane
                        && "Failed to complete task".equals(pane.getContentText())));
        Window error = robot.listWindows().stream()
                .filter(window -> window.getScene().getRoot() instanceof DialogPane pane
                        && "Failed to complete task".equals(pane.getContentText())).findAny().orElseThrow();
        robot.clickOn(((DialogPane) error.getScene().getRoot()).lookupButton(ButtonType.OK));
        assertEquals(shown, table.getItems().size());
    }

    @Test
    void aCustomItemIsBuiltInTheItemDialogThenShownAndStored() {
        robot.clickOn("New Custom Item");
        DialogPane dialog = dialog("Item Definition");
        type(dialog, "#nameField", "Test ruby");
        addId(dialog, ITEM + 2);
        open(dialog, "#propertiesTitlePane");
        // Tradeable is clicked once, so tradability ends up true; stackable is left untouched and
        // is expected to be false.
        robot.clickOn(robot.from(dialog).lookup("Tradeable").queryLabeled());
        open(dialog, "#valueTitlePane");
        // This #valueField belongs to the item dialog's value pane. The text 250 is expected back
        // as the number 250.
        type(dialog, "#valueField", "250");
        robot.clickOn(dialog.lookupButton(ButtonType.OK));

        assertTrue(shown("Test ruby"));
        ItemDefinition ruby = stored(ITEM + 2);
        assertEquals("Test ruby", ruby.getName());
        assertEquals(List.of(ITEM + 2), ruby.getItemId());
        assertEquals(250, ruby.getValue());
        assertTrue(ruby.isTradable());
        assertFalse(ruby.isStackable());
    }

    @Test
    void aCustomItemUnderATakenIdLeavesTheStoredOne() {
        robot.clickOn("New Custom Item");
        DialogPane dialog = dialog("Item Definition");
        type(dialog, "#nameField", "Test pearl");
        // ITEM + 4 already belongs to Test jade from setup.
        addId(dialog, ITEM + 4);
        robot.clickOn(dialog.lookupButton(ButtonType.OK));

        // The insert fails on the taken id, so later reads keep the stored item.
        assertEquals("Test jade", items().read(ITEM + 4).getName());
    }

    @Test
    void editingAnItemShowsItsUsageAndStoresTheChangeUnderItsNewFirstId() {
        // The row's View action fills the item dialog with the stored definition.
        rowAction("Test sapphire", "View");
        DialogPane dialog = dialog("Item Definition");
        assertEquals("Test sapphire", robot.from(dialog).lookup("#nameField").queryAs(TextField.class).getText());
        open(dialog, "#usageTitlePane");
        TableView<LootUsage> usages = robot.from(dialog).lookup("#usageTableView").queryTableView();
        // The first usage row is the table created in setup under ITEM, and the dialog must show
        // that table's definition name, Test gems.
        assertEquals(ITEM, usages.getItems().get(0).getTableId());
        robot.from(dialog).lookup("Test gems").queryLabeled();

        open(dialog, "#itemTitledPane");
        // Selects ITEM in the id list before Remove ID, so the newly added ITEM + 3 becomes the
        // only id and therefore the first.
        robot.clickOn(robot.from(dialog).lookup(String.valueOf(ITEM)).queryLabeled());
        robot.clickOn(robot.from(dialog).lookup("Remove ID").queryButton());
        addId(dialog, ITEM + 3);
        type(dialog, "#nameField", "Test star");
        robot.clickOn(dialog.lookupButton(ButtonType.OK));

        assertTrue(shown("Test star"));
        assertFalse(shown("Test sapphire"));
        // Nothing is now stored under first id ITEM; the item lives under ITEM + 3, which
        // @AfterAll removes.
        assertNull(stored(ITEM));
        assertEquals("Test star", stored(ITEM + 3).getName());
        assertEquals(List.of(ITEM + 3), stored(ITEM + 3).getItemId());
    }

    @Test
    void deletingAnItemAfterConfirmationRemovesItsRowAndStoredDefinition() {
        // The Delete action asks for confirmation, and YES must remove both the row and the stored
        // definition.
        rowAction("Test opal", "Delete");
        robot.clickOn(dialog("Confirm Action").lookupButton(ButtonType.YES));
        assertFalse(shown("Test opal"));
        assertNull(stored(ITEM + 1));
    }

    @Test
    void searchSelectsTheItemWhoseNameHoldsTheText() {
        // Typing JADE in upper case must still select Test jade, so the search ignores case and
        // matches part of the name.
        robot.clickOn(robot.lookup("#searchField").queryAs(TextField.class)).write("JADE");
        assertEquals("Test jade", table.getSelectionModel().getSelectedItem().getName());
        // Cleared on the FX thread so the search does not affect other tests that share this
        // window.
        robot.interact(() -> robot.lookup("#searchField").queryAs(TextField.class).clear());
    }
}
