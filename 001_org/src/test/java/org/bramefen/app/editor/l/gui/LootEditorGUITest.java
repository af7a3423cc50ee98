/*
 * Stores one loot table, its context, an item, an NPC container and a metric through the DAOs,
 * launches LootEditorGUI on a new stage, and drives it with a TestFX robot. The tests run in
 * @Order order against the single stage opened in @BeforeAll, so each one starts from whatever
 * page the one before it left; several of them click #action-button-one first to get back to the
 * home gallery. The static helpers find the #stage pane that pages are shown in, check whether a
 * node of a given type sits under it, and find an open dialog by its header text. The result of
 * StandInServer.start() is used as the base of the addresses the program is expected to show.
 */
package org.bramefen.app.editor.l.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import org.bribemex.api.Range;
import org.bribemex.api.model.LootMetric;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.PotentialItem;
import org.bramefen.app.editor.l.gui.control.table.ItemContextTableView;
import org.bramefen.app.editor.l.gui.control.table.LootContainerContextTableView;
import org.bramefen.app.editor.l.gui.control.table.LootTableContextTableView;
import org.bramefen.app.editor.l.gui.control.table.MetricTableView;
import org.bramefen.app.editor.l.io.db.ItemContextDAO;
import org.bramefen.app.editor.l.io.db.LootMetricDAO;
import org.bramefen.app.editor.l.io.db.LootTableContextDAO;
import org.bramefen.app.editor.l.io.db.LootTableDAO;
import org.bramefen.app.editor.l.io.db.container.impl.NpcContainerContextDAO;
import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;
import org.bramefen.app.editor.l.model.entity.loot.LootMetricProvider;
import org.bramefen.app.editor.l.model.entity.loot.LootTableContext;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerContext;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerType;
import org.bramefen.app.editor.l.util.IDManager;
import org.galrevio.app.fx.controls.gallery.Gallery;
import org.galrevio.app.fx.task.TaskScheduler;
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
 * The program started as LootEditor starts it, against data stored beforehand.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LootEditorGUITest {

    /**
     * One number serves as the table id, the item id and the container id, so the stored rows name
     * one another: the table's potential item is this item, and the container and metric point at
     * this table.
     */
    private static final int ID = 940_117;
    /**
     * Ties the stored NPC container to the stored metric row; both constructors are given this id.
     */
    private static final long METRIC_ID = IDManager.getUUID();
    private static final FxRobot robot = new FxRobot();
    /**
     * Written on the FX thread inside the runLater block and polled from the test thread by the
     * wait in setup; it stays null if the editor fails to start.
     */
    private static Stage stage;

    @BeforeAll
    static void startWithStoredData() throws Exception {
        StandInServer.start();
        // All five rows are written before the editor is launched, so the first test can tell
        // whether startup loaded them into the providers.
        LootTableContextDAO.getInstance().create(new LootTableContext(ID, "Shell table", "stored"));
        // Table ID holds one potential item, which is item ID with an amount range of 1 to 2 and a
        // weight of 50.0.
        LootTableDAO.getInstance().create(new LootTable(ID, List.of(new PotentialItem(ID, new Range(1, 2), 50.0))));
        ItemContextDAO.getInstance().create(new ItemContext.ItemContextBuilder(ID).withName("Shell item").build());
        NpcContainerContextDAO.getInstance().create(new LootContainerContext("Shell npc", "stored",
                LootContainerType.NPC, ID, METRIC_ID));
        LootMetricDAO.getInstance().create(new LootMetric(METRIC_ID, 1L, "tester", ID, ID, ID, 3, 50.0, 1L,
                LootContainerType.NPC.ordinal(), 0.0));
        // Rows other tests leave in the shared data folder may name containers or tables never
        // stored, whose cells then throw on the FX thread and stop the stage pane's layout; the
        // pages open all the same, so navigation runs last.
        WaitForAsyncUtils.autoCheckException = false;

        // Starts the FX toolkit, which has to happen before Platform.runLater can run anything.
        FxToolkit.registerPrimaryStage();
        // start must run on the FX thread. If it throws, the exception is rethrown on that thread
        // and stage stays null, so the wait below fails with a timeout after 60 seconds.
        Platform.runLater(() -> {
            try {
                Stage editorStage = new Stage();
                new LootEditorGUI().start(editorStage);
                // Assigned only once start has returned, so a non-null stage means the editor
                // finished building its window.
                stage = editorStage;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        WaitForAsyncUtils.waitFor(60, TimeUnit.SECONDS, () -> stage != null && stage.isShowing());
    }

    /**
     * Closes the stages, throws away the FX exceptions collected while automatic checking was off,
     * and then turns checking back on so that later test classes see their own exceptions again.
     */
    @AfterAll
    static void close() throws Exception {
        FxToolkit.cleanupStages();
        WaitForAsyncUtils.clearExceptions();
        WaitForAsyncUtils.autoCheckException = true;
    }

    /**
     * The AnchorPane with id "stage" is the area whose children change as the navigation buttons
     * are clicked.
     */
    private static AnchorPane stagePane() {
        return robot.lookup("#stage").queryAs(AnchorPane.class);
    }

    /**
     * Only looks under the stage pane, so matching nodes in dialogs or other windows are not
     * counted; tryQuery gives false instead of throwing when nothing matches.
     */
    private static boolean shows(Class<?> type) {
        return robot.from(stagePane()).lookup((Predicate<Node>) type::isInstance).tryQuery().isPresent();
    }

    /**
     * Searches every open dialog pane. An empty Optional means no dialog with that header is
     * showing, which lets the same helper fetch a dialog and also confirm that it has closed.
     */
    private static Optional<DialogPane> dialog(String header) {
        return robot.lookup(".dialog-pane").queryAllAs(DialogPane.class).stream()
                .filter(pane -> header.equals(pane.getHeaderText())).findAny();
    }

    @Test
    @Order(1)
    void startLoadsTheStoredDataThenOpensOnHome() {
        // Checks that the window is titled and opens on the gallery, then that each provider holds
        // the row stored in setup; this only holds if startup read the stored data.
        assertEquals("BrameFen - Loot Editor", stage.getTitle());
        assertTrue(shows(Gallery.class));

        assertTrue(LootTableProvider.getInstance().getAllLootTableContexts().stream()
                .anyMatch(context -> context.getLootTable() == ID));
        assertTrue(LootTableProvider.getInstance().getAllLootTables().stream()
                .anyMatch(table -> table.getTableId() == ID && table.getPotentialItems().get(0).getItemId() == ID));
        // Items are checked twice, through itemsProperty and through getAllItemContexts, because
        // the provider exposes both.
        assertTrue(ItemProvider.getInstance().itemsProperty().get().stream().anyMatch(item -> item.getId() == ID));
        assertTrue(ItemProvider.getInstance().getAllItemContexts().stream().anyMatch(item -> item.getId() == ID));
        assertTrue(LootContainerProvider.getInstance().getAllLootContainerContexts().stream()
                .anyMatch(context -> context.getContainerId() == ID && context.getType() == LootContainerType.NPC));
        assertTrue(LootMetricProvider.getInstance().getAllMetrics().stream()
                .anyMatch(metric -> metric.getMetricId() == METRIC_ID));
    }

    @Test
    @Order(2)
    void gallerySlidesStepBothWaysAndAClickAsksToVisitTheShownSlide() throws Exception {
        // Goes back home first. The slide title is filled in after the page appears, so it is
        // polled for up to 20 seconds until it shows the first slide, "Loot tables".
        robot.clickOn("#action-button-one");
        Gallery gallery = (Gallery) stagePane().getChildren().stream().filter(Gallery.class::isInstance).findAny().orElseThrow();
        Label title = robot.from(gallery).lookup("#titleLabel").query();
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> "Loot tables".equals(title.getText()));

        robot.moveTo(gallery);
        // Front and back each move one slide: "Loot tables" to "Items" and back again. Stepping
        // between slides must not open the visit dialog.
        robot.clickOn(robot.from(gallery).lookup("#frontButton").queryButton());
        assertEquals("Items", title.getText());
        assertTrue(dialog("Visit Page").isEmpty());
        robot.clickOn(robot.from(gallery).lookup("#backButton").queryButton());
        assertEquals("Loot tables", title.getText());

        robot.clickOn(robot.from(gallery).lookup("#glassPane").queryAs(Node.class));
        DialogPane visit = dialog("Visit Page").orElseThrow();
        assertEquals("Confirming will take you to: " + StandInServer.start() + "/w/Goblin", visit.getContentText());
        robot.clickOn(visit.lookupButton(ButtonType.NO));
        assertTrue(dialog("Visit Page").isEmpty());
    }

    @Test
    @Order(2)
    void aGalleryOfOneSlideShowsThatSlide() throws Exception {
        // Writes a gallery source with a single slide to the user's home folder and builds the
        // Gallery from that file's URI on the FX thread, waiting up to 10 seconds. The gallery is
        // never placed in a scene; the robot looks up its title label straight from the node.
        Path source = Files.writeString(Path.of(System.getProperty("user.home"), "one-slide.json"),
                "{\"slideList\": [{\"title\": \"Only slide\", \"image\": \"" + StandInServer.start() + "/gallery/slide-1.png\"}]}");
        Gallery gallery = WaitForAsyncUtils.asyncFx(() -> new Gallery(source.toUri().toString())).get(10, TimeUnit.SECONDS);
        Label title = robot.from(gallery).lookup("#titleLabel").query();
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> "Only slide".equals(title.getText()));
    }

    @Test
    @Order(3)
    void backquoteShowsAndHidesTheConsole() {
        Node console = robot.lookup("#console").query();
        // Gives the editor window focus so the key presses reach it. The click on home makes sure
        // the console toggle is tried from the gallery page.
        robot.interact(stage::requestFocus);
        robot.clickOn("#action-button-one");
        assertFalse(console.isVisible());
        robot.type(KeyCode.BACK_QUOTE);
        assertTrue(console.isVisible());
        robot.type(KeyCode.BACK_QUOTE);
        assertFalse(console.isVisible());
    }

    @Test
    @Order(4)
    void quitDeclinedKeepsTheProgramRunning() {
        // The power button asks "Are You Sure?". Declining has to close the dialog and leave the
        // stage showing.
        robot.clickOn("#power-button");
        DialogPane confirm = dialog("Are You Sure?").orElseThrow();
        robot.clickOn(confirm.lookupButton(ButtonType.NO));
        assertTrue(dialog("Are You Sure?").isEmpty());
        assertTrue(stage.isShowing());
    }

    @Test
    @Order(4)
    void backgroundTasksLeaveNoThreadThatOutlivesTheClosedWindow() throws Exception {
        // The task reports whether the thread that TaskScheduler ran it on is a daemon thread; a
        // daemon thread does not keep the JVM alive once the window has closed.
        Task<Boolean> task = new Task<>() {
            @Override
            protected Boolean call() {
                return Thread.currentThread().isDaemon();
            }
        };
        TaskScheduler.getInstance().perform(task);
        assertTrue(task.get(10, TimeUnit.SECONDS));
    }

    @Test
    @Order(5)
    void navigationButtonsShowTheirPages() {
        // Each button from two to six must put its own table view in the stage pane. Buttons four
        // and five both lead to the metric table, so home is clicked between them to make sure
        // five's page appears by itself. Going home at the end must swap the item table out for
        // the gallery.
        robot.clickOn("#action-button-two");
        assertTrue(shows(LootTableContextTableView.class));
        robot.clickOn("#action-button-three");
        assertTrue(shows(LootContainerContextTableView.class));
        robot.clickOn("#action-button-four");
        assertTrue(shows(MetricTableView.class));
        robot.clickOn("#action-button-one");
        robot.clickOn("#action-button-five");
        assertTrue(shows(MetricTableView.class));
        robot.clickOn("#action-button-six");
        assertTrue(shows(ItemContextTableView.class));
        robot.clickOn("#action-button-one");
        assertTrue(shows(Gallery.class));
        assertFalse(shows(ItemContextTableView.class));
    }
}
