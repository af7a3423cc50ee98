/*
 * Test helpers shared by the stage controller tests. setUp makes the home folder and calls
 * StandInServer.start(); item, table and container write entries through LootEditor's access
 * objects; show, dialog, press, pick and write drive the JavaFX UI through an FxRobot. Every new
 * id comes from the one IDS counter, so entries made in one run don't clash with each other. show
 * loads the page from the controller's @FXMLController annotation, so the stores a page reads
 * should be filled before it is called.
 */
package org.bramefen.app.editor.loot.gui.controller.stage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import javafx.scene.Scene;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import org.bribemex.api.Range;
import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.PotentialItem;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;
import org.bramefen.app.editor.loot.model.loot.LootContainerDefinition;
import org.bramefen.app.editor.loot.model.loot.LootContainerType;
import org.bramefen.app.editor.loot.model.loot.LootTableDefinition;
import org.bramefen.app.editor.loot.model.loot.WeightedLootTableContainer;
import org.bramefen.app.editor.loot.util.IDManager;
import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.testfx.api.FxRobot;
import testsupport.StandInServer;

/**
 * Shows the pages as EditorController does and fills the stores they read.
 */
final class Pages {

    /**
     * Seeded from the clock so separate runs start at different ids: millis mod 10,000,000 times
     * 10, e.g. a remainder of 1,234,567 gives 12,345,670; the largest seed, 99,999,990, still fits
     * in an int.
     */
    private static final AtomicInteger IDS = new AtomicInteger((int) (System.currentTimeMillis() % 10_000_000) * 10);

    static void setUp() {
        // A user's home folder always exists; the one surefire names is made here.
        new File(System.getProperty("user.home")).mkdirs();
        StandInServer.start();
    }

    static int newId() {
        // Atomic, so concurrent callers never get the same id; the first id of a run is the seed
        // plus one.
        return IDS.incrementAndGet();
    }

    static void show(FxRobot robot, Stage stage, Class<?> controller) {
        robot.interact(() -> {
            AnchorPane content = FXMLFactory.loadFile(controller.getAnnotation(FXMLController.class));
            AnchorPane pane = new AnchorPane();
            pane.setPrefSize(content.getPrefWidth(), content.getPrefHeight());
            // Only the loaded root's children move into a new AnchorPane sized to the root's
            // preferred size; the loaded root itself never enters the scene.
            pane.getChildren().setAll(content.getChildren());
            // The scene is always 1000 by 550, whatever size the page prefers.
            stage.setScene(new Scene(pane, 1000, 550));
            stage.show();
        });
    }

    /** The open dialog holding the node the query names, or the confirmation for null. */
    static DialogPane dialog(FxRobot robot, String query) {
        // Searches the scene root of every open window for a node with the dialog-pane style
        // class; windows without one give null, which the instanceof filter drops. orElseThrow
        // fails the test when no open dialog matches.
        return robot.listWindows().stream()
                .map(window -> window.getScene().getRoot().lookup(".dialog-pane"))
                .filter(pane -> pane instanceof DialogPane)
                .map(pane -> (DialogPane) pane)
                .filter(pane -> query == null ? "Are You Sure?".equals(pane.getHeaderText()) : pane.lookup(query) != null)
                .findFirst().orElseThrow();
    }

    static void press(FxRobot robot, String query, ButtonType button) {
        robot.clickOn(dialog(robot, query).lookupButton(button));
    }

    /** Scrolls the row into view and clicks the cell showing the text. */
    static <T> void pick(FxRobot robot, TableView<T> view, Predicate<T> row, String text) {
        // The first matching row is scrolled into view on the FX thread so the cell with the text
        // exists before the click; no matching row throws.
        robot.interact(() -> view.scrollTo(view.getItems().stream().filter(row).findFirst().orElseThrow()));
        robot.clickOn(text);
    }

    static void write(FxRobot robot, DialogPane dialog, String query, String text) {
        TextInputControl field = (TextInputControl) dialog.lookup(query);
        // Clearing first makes the typed text replace the field's content instead of being added
        // to it.
        robot.interact(field::clear);
        robot.clickOn(field).write(text);
    }

    static int item(int id, String name, int value) {
        // Created only when no item has this id yet, so repeated setups keep the first definition
        // and still return the id.
        if (LootEditor.getInstance().getItemDefinitionAccessObject().read(id) == null) {
            LootEditor.getInstance().getItemDefinitionAccessObject().create(
                    new ItemDefinition.ItemDefinitionBuilder(new ArrayList<>()).addItemId(id).withName(name)
                            .withValue(value).withImage("/images/none.png").build());
        }
        return id;
    }

    /** A table whose one item always drops, in the given amount. */
    static LootTableDefinition table(String name, int itemId, int amount) {
        // Two stores are written: the drop data under the definition's loot table id, then the
        // definition itself in the meta store.
        LootTableDefinition definition = new LootTableDefinition(newId(), name, "test table");
        LootEditor.getInstance().getLootTableAccessObject().create(new LootTable(definition.getLootTable(),
                List.of(new PotentialItem(itemId, new Range(amount, amount), 100.0))));
        LootEditor.getInstance().getLootTableMetaAccessObject().create(definition);
        return definition;
    }

    static LootContainerDefinition container(String name, LootContainerType type, Map<Integer, Double> weights) {
        // The weighted container and its definition share one container id and go into the stores
        // of the given type; the weight map is passed as given.
        LootContainerDefinition definition = new LootContainerDefinition(name, "test container", type, newId(),
                IDManager.getUUID());
        LootEditor.getInstance().getLootContainerAccessObject(type)
                .create(new WeightedLootTableContainer(definition.getContainerId(), weights));
        LootEditor.getInstance().getLootContainerMetaAccessObject(type).create(definition);
        return definition;
    }
}
