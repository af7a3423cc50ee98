/*
 * Exercises the metric stage through TestFX. Each test first stores containers and metric rows
 * through the LootEditor singleton's access objects, then loads the stage into the shared Stage
 * with Pages.show and inspects the #metricTable view. The Stage arrives through the @Start
 * callback, and the item id used by every metric row is created once in @BeforeAll, so the order
 * is stores, start, then the test body. Rows written by one test stay in the stores for the
 * others, which is why most assertions filter rows by the container's metric id instead of
 * counting the whole table.
 */
package org.bramefen.app.editor.loot.gui.controller.stage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javafx.scene.control.ButtonType;
import javafx.stage.Stage;

import org.bribemex.api.model.LootMetric;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.gui.control.table.LootMetricTableView;
import org.bramefen.app.editor.loot.model.loot.LootContainerDefinition;
import org.bramefen.app.editor.loot.model.loot.LootContainerType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.testfx.api.FxRobot;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;
import org.testfx.util.WaitForAsyncUtils;

@ExtendWith(ApplicationExtension.class)
class MetricStageControllerTest {

    private static int gem;
    private Stage stage;

    @BeforeAll
    static void stores() {
        Pages.setUp();
        // Pages.item creates item 30001 only when the item store lacks it, so a rerun against the
        // same store reuses it.
        gem = Pages.item(30001, "Test Gem", 100);
    }

    @Start
    void start(Stage stage) {
        this.stage = stage;
    }

    /** Stores two metric rows of a new container of the type. */
    private LootContainerDefinition tracked(LootContainerType type) {
        // The fresh id in the name keeps a text lookup for this container's name from matching
        // containers left by earlier tests or runs.
        LootContainerDefinition container = Pages.container("Stash " + Pages.newId(), type, new HashMap<>());
        // Both rows carry the container's own metric id and container id and differ only in amount
        // (4 and 6), so each tracked container accounts for exactly two rows.
        List.of(new LootMetric(container.getMetricId(), container.getContainerId(), gem, 4),
                new LootMetric(container.getMetricId(), container.getContainerId(), gem, 6))
                .forEach(LootEditor.getInstance().getLootMetricAbstractDataAcessObject()::create);
        return container;
    }

    @Test
    void viewAllMetricsWithTheirContainerNames(FxRobot robot) {
        LootContainerDefinition npc = tracked(LootContainerType.NPC);
        LootContainerDefinition misc = tracked(LootContainerType.MISC);
        Pages.show(robot, stage, MetricStageController.class);
        LootMetricTableView view = robot.lookup("#metricTable").queryAs(LootMetricTableView.class);

        for (LootContainerDefinition container : List.of(npc, misc)) {
            // Filtering by this container's metric id ignores rows other tests left in the shared
            // store; the count must be exactly the two rows tracked created.
            assertEquals(2, view.getItems().stream().filter(row -> row.getMetricId() == container.getMetricId()).count());
            // The table only builds cells for rows in view, so the row is scrolled to on the FX
            // thread before its container name is looked up.
            robot.interact(() -> view.scrollTo(view.getItems().stream()
                    .filter(row -> row.getMetricId() == container.getMetricId()).findFirst().orElseThrow()));
            // The name shows only if the metric row was joined to its container definition.
            assertTrue(robot.lookup(container.getName()).tryQuery().isPresent());
        }
    }

    @Test
    void metricsOfADeletedContainerStayListedWithAnEmptyContainerCell(FxRobot robot) {
        LootContainerDefinition gone = tracked(LootContainerType.OBJECT);
        // Both the weighted container and its definition are deleted, so no name can be found for
        // this metric id while its two metric rows remain.
        LootEditor.getInstance().getLootContainerAccessObject(gone.getType())
                .delete(LootEditor.getInstance().getLootContainerAccessObject(gone.getType()).read(gone.getContainerId()));
        LootEditor.getInstance().getLootContainerMetaAccessObject(gone.getType()).delete(gone);
        LootContainerDefinition kept = tracked(LootContainerType.NPC);
        List<Throwable> thrown = new ArrayList<>();
        // interact runs on the FX thread, so exceptions thrown there while cells render end up in
        // thrown instead of only being logged.
        robot.interact(() -> Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> thrown.add(e)));
        Pages.show(robot, stage, MetricStageController.class);
        LootMetricTableView view = robot.lookup("#metricTable").queryAs(LootMetricTableView.class);

        assertEquals(2, view.getItems().stream().filter(row -> row.getMetricId() == gone.getMetricId()).count());
        // Scrolling to each container renders the empty cell of the deleted one and the named cell
        // of the kept one, so both paths run while the handler is installed.
        for (LootContainerDefinition container : List.of(gone, kept)) {
            robot.interact(() -> view.scrollTo(view.getItems().stream()
                    .filter(row -> row.getMetricId() == container.getMetricId()).findFirst().orElseThrow()));
        }
        assertTrue(robot.lookup(kept.getName()).tryQuery().isPresent());
        // The handler is cleared before the last assertion so it cannot outlive this test even if
        // that assertion fails.
        robot.interact(() -> Thread.currentThread().setUncaughtExceptionHandler(null));
        // Comparing with an empty list puts any caught exceptions into the failure message.
        assertEquals(List.of(), thrown);
    }

    @Test
    void clearAllMetricsAfterConfirmation(FxRobot robot) throws Exception {
        tracked(LootContainerType.OBJECT);
        Pages.show(robot, stage, MetricStageController.class);
        robot.clickOn("Clear");
        // A null query makes Pages pick the dialog whose header is the confirmation text.
        Pages.press(robot, null, ButtonType.YES);
        // Polls for up to 20 seconds until the table shows no rows; on timeout waitFor throws and
        // the test fails.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS,
                () -> robot.lookup("#metricTable").queryAs(LootMetricTableView.class).getItems().isEmpty());

        // The store itself must be empty, not only the view, so Clear removes the rows of every
        // container, including those other tests added.
        assertTrue(LootEditor.getInstance().getLootMetricAbstractDataAcessObject().getAllEntries().isEmpty());
    }
}
