/*
 * Drives the loot editor's main window end to end. Shared setup stores one item definition with an
 * image and one loot table under a clock-derived id, switches image preloading on, starts the GUI
 * on a new stage and finds the main window by its title. The tests click the navigation, settings
 * and power buttons, check which view the #stage pane holds, what the settings file contains and
 * how tier cells are coloured. All tests share this window and the editor's singleton state. Only
 * the first test carries an order, so it runs before the rest, while the preloaded state it checks
 * is still as start left it.
 */
package org.bramefen.app.editor.loot.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.bribemex.api.Range;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.PotentialItem;
import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.LootEditorCommons;
import org.bramefen.app.editor.loot.gui.control.dialog.LootTableDialog;
import org.bramefen.app.editor.loot.gui.control.table.ItemTableView;
import org.bramefen.app.editor.loot.gui.control.table.LootContainerTableView;
import org.bramefen.app.editor.loot.gui.control.table.LootMetricTableView;
import org.bramefen.app.editor.loot.gui.control.table.MetaLootTableView;
import org.bramefen.app.editor.loot.gui.control.table.cell.TierTableCell;
import org.bramefen.app.editor.loot.io.RemoteImageCache;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;
import org.galrevio.app.fx.controls.gallery.Gallery;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;
import testsupport.StandInServer;

/**
 * Starts program 2 the way LootEditor.main does and drives its main window.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LootEditorGUITest {

    /**
     * Adding the clock's milliseconds modulo one million gives an id from 3,000,000 to 3,999,999.
     * Rows left behind by an earlier run are therefore unlikely to share it.
     */
    private static final int ITEM = 3_000_000 + (int) (System.currentTimeMillis() % 1_000_000);
    private static final FxRobot robot = new FxRobot();
    private static Window main;

    @BeforeAll
    static void start() throws Exception {
        // Creates the home directory if it is absent; the settings file read below lies beneath
        // it.
        new File(System.getProperty("user.home")).mkdirs();
        StandInServer.start();
        FxToolkit.registerPrimaryStage();
        // Preloading is switched on before the GUI starts, so start loads the stored items, icons
        // and tables that the first test checks.
        LootEditor.getInstance().getSettings().setPreloadImages(true);
        LootEditor.getInstance().getItemDefinitionAccessObject().create(new ItemDefinition.ItemDefinitionBuilder(new ArrayList<>())
                .addItemId(ITEM).withName("Test bones").withImage("/images/Bones.png").build());
        LootEditor.getInstance().getLootTableAccessObject().create(table(ITEM));
        // The GUI is built on the FX thread. A checked exception from start is rethrown unchecked
        // so that setup fails visibly.
        robot.interact(() -> {
            try {
                new LootEditorGUI().start(new Stage());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The main window is found by this exact title, so the title LootEditorGUI sets must match
        // it.
        main = robot.window("BrameFen - Loot Editor");
    }

    @AfterAll
    static void close() {
        robot.interact(() -> ((Stage) main).close());
    }

    /**
     * Builds a table under the given id with one entry for ITEM, an amount range of 1 to 1 and the
     * value 100.
     */
    private static LootTable table(int id) {
        return new LootTable(id, new ArrayList<>(List.of(new PotentialItem(ITEM, new Range(1, 1), 100))));
    }

    /**
     * Reads the settings straight from disk, so the assertions see what was written rather than
     * what the settings object holds in memory.
     */
    private static Properties settingsFile() throws IOException {
        Properties properties = new Properties();
        try (Reader reader = new FileReader(Path.of(System.getProperty("user.home"),
                ".bramefen", "apps", "loot-editor", "config", "settings.cfg").toFile())) {
            properties.load(reader);
        }
        return properties;
    }

    /**
     * True when any node under the #stage pane is an instance of the type; the tests use this to
     * tell which page is showing.
     */
    private static boolean shows(Class<?> type) {
        return robot.from(robot.lookup("#stage").queryAs(AnchorPane.class))
                .lookup((Node node) -> type.isInstance(node)).tryQuery().isPresent();
    }

    @Test
    @Order(1)
    void startPreloadsStoredItemsTheirIconsAndTablesThenOpensOnHome() {
        assertTrue(main.isShowing());
        assertTrue(shows(Gallery.class));

        // Once the table and the item are gone, only what the preload kept can answer.
        LootEditor.getInstance().getLootTableAccessObject().create(table(ITEM + 1));
        // Two stored tables now contain ITEM, yet 1 is expected. The count must therefore come
        // from what was loaded before the second table existed.
        assertEquals(1, LootEditor.getInstance().getCountLoader().get(ITEM).value());
        LootEditor.getInstance().getLootTableAccessObject().delete(table(ITEM));
        LootEditor.getInstance().getLootTableAccessObject().delete(table(ITEM + 1));
        LootEditor.getInstance().getItemDefinitionAccessObject().delete(
                LootEditor.getInstance().getItemDefinitionAccessObject().read(ITEM));
        // The item and both tables are gone by now, so a real image here, rather than the default
        // icon, must come from what was cached at start.
        Image icon = RemoteImageCache.getInstance().getImage(ITEM);
        assertNotSame(LootEditorCommons.DEFAULT_ICON, icon);
        assertFalse(icon.isError());
    }

    @Test
    void navigationButtonsShowTheirPages() {
        // Buttons four and five both lead to the metric view. Home is clicked twice, each time
        // from a different page.
        robot.clickOn("#action-button-two");
        assertTrue(shows(MetaLootTableView.class));
        robot.clickOn("#action-button-three");
        assertTrue(shows(LootContainerTableView.class));
        robot.clickOn("#action-button-four");
        assertTrue(shows(LootMetricTableView.class));
        robot.clickOn("#action-button-one");
        assertTrue(shows(Gallery.class));
        robot.clickOn("#action-button-five");
        assertTrue(shows(LootMetricTableView.class));
        robot.clickOn("#action-button-six");
        assertTrue(shows(ItemTableView.class));
        robot.clickOn("#action-button-one");
        assertTrue(shows(Gallery.class));
    }

    @Test
    void homeSlideshowStepsThroughTheGallerySlides() throws Exception {
        // Home is clicked first because another test may have left a different page showing.
        robot.clickOn("#action-button-one");
        Label title = robot.lookup("#titleLabel").queryAs(Label.class);
        // The slide title is filled asynchronously, so the test waits up to ten seconds before
        // reading it.
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> !title.getText().isEmpty());
        String first = title.getText();
        robot.moveTo(title).clickOn("#frontButton");
        // Front followed by back must return to the first title, so the home gallery needs at
        // least two slides with different titles.
        assertNotEquals(first, title.getText());
        robot.clickOn("#backButton");
        assertEquals(first, title.getText());
    }

    @Test
    void aGalleryOfOneSlideShowsThatSlide() throws Exception {
        // Writes a gallery source under the home directory with a single slide whose image address
        // starts with what StandInServer.start returns.
        Path source = Files.writeString(Path.of(System.getProperty("user.home"), "one-slide.json"),
                "{\"slideList\": [{\"title\": \"Only slide\", \"image\": \"" + StandInServer.start() + "/gallery/slide-1.png\"}]}");
        // The Gallery is built on the FX thread, and get bounds the wait to ten seconds.
        Gallery gallery = WaitForAsyncUtils.asyncFx(() -> new Gallery(source.toUri().toString())).get(10, TimeUnit.SECONDS);
        Label title = robot.from(gallery).lookup("#titleLabel").queryAs(Label.class);
        // waitFor throws if the title does not become "Only slide" within ten seconds, which fails
        // the test.
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> "Only slide".equals(title.getText()));
    }

    @Test
    void settingsAreSavedAtOnceAndColourTheTierCells() throws Exception {
        robot.clickOn("#settings-button");
        Window window = robot.window("Settings");
        Node root = window.getScene().getRoot();
        ColorPicker rare = robot.from(root).lookup("#rareColorPicker").queryAs(ColorPicker.class);
        // The picker must open on the colour stored for the rare tier, given as a web colour
        // string.
        assertEquals(Color.web(LootEditor.getInstance().getSettings().getColor(Tier.RARE)), rare.getValue());

        // The checkbox state is read first so the test works whatever value an earlier run saved.
        boolean preload = robot.from(root).lookup("#preloadImageCheckbox").queryAs(CheckBox.class).isSelected();
        robot.clickOn(robot.from(root).lookup("#preloadImageCheckbox").queryAs(CheckBox.class));
        robot.interact(() -> rare.setValue(Color.web("#123456")));
        // The file is read right after the clicks, with no save step between, so each change must
        // be written at once. The colour is stored as six hex digits without a leading #.
        assertEquals(String.valueOf(!preload), settingsFile().getProperty("load-images"));
        assertEquals("123456", settingsFile().getProperty("RARE.color"));
        robot.interact(() -> ((Stage) window).close());

        // A table under ITEM + 2 whose single entry has weight 0.5; the dialog's tier cell for it
        // is expected to read Rare.
        LootTable rareDrop = new LootTable(ITEM + 2, new ArrayList<>(List.of(new PotentialItem(526, new Range(1, 1), 0.5))));
        LootEditor.getInstance().getLootTableAccessObject().create(rareDrop);
        // The dialog is built and shown on the FX thread, and waitFor returns it once that task
        // has run.
        LootTableDialog dialog = WaitForAsyncUtils.waitFor(WaitForAsyncUtils.asyncFx(() -> {
            LootTableDialog shown = new LootTableDialog(rareDrop);
            shown.show();
            return shown;
        }));
        WaitForAsyncUtils.waitForFxEvents();
        // The tier cell is found by its text. Its style must carry the colour just saved, so the
        // dialog has to read the current settings.
        TierTableCell<?> cell = robot.from(dialog.getDialogPane()).lookup((Node node) -> node instanceof TierTableCell<?> tier
                && "Rare".equals(tier.getText())).query();
        assertTrue(cell.getStyle().contains("#123456"));
        // Double-clicking puts the cell into editing with a choice box, whose label must use the
        // same colour.
        robot.doubleClickOn(cell);
        Label choice = robot.from(cell).lookup(".choice-box > .label").queryAs(Label.class);
        assertEquals(Color.web("#123456"), choice.getTextFill());
        robot.interact(dialog::close);
        // Removes the extra table so it stays out of the editor's stores once the test is done.
        LootEditor.getInstance().getLootTableAccessObject().delete(rareDrop);
    }

    @Test
    void quitDeclinedKeepsTheProgramRunning() {
        // Declining the prompt must close only the dialog, leaving the main window showing for
        // @AfterAll to close.
        robot.clickOn("#power-button");
        Window confirm = robot.window("Confirm Action");
        robot.clickOn(((DialogPane) confirm.getScene().getRoot()).lookupButton(ButtonType.NO));
        assertFalse(confirm.isShowing());
        assertTrue(main.isShowing());
    }
}
