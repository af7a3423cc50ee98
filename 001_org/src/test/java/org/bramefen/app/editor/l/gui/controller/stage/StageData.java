package org.bramefen.app.editor.l.gui.controller.stage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import org.bribemex.api.model.LootMetric;
import org.bribemex.api.model.PotentialItem;
import org.bramefen.app.editor.l.io.db.LootMetricDAO;
import org.bramefen.app.editor.l.gui.task.InitializeTask;
import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;
import org.bramefen.app.editor.l.model.entity.loot.LootMetricProvider;
import org.bramefen.app.editor.l.model.entity.loot.LootTableContext;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerContext;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerType;
import org.bramefen.app.editor.l.util.IDManager;
import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.testfx.util.WaitForAsyncUtils;

/**
 * Fills the providers as the program does and shows a page as EditorController does, for the
 * tests of the containers and metrics pages. Names carry a tag of their own, since the tests of
 * one run share one data folder.
 */
final class StageData {

    /**
     * Base 36 keeps the per-JVM tag short. It differs from run to run, so names from an earlier
     * run do not match.
     */
    static final String TAG = Long.toString(System.nanoTime(), 36);

    private static final List<ItemContext> ITEMS = new ArrayList<>();
    private static final List<LootTableContext> TABLES = new ArrayList<>();
    /**
     * Containers whose metrics removeAll deletes together with them.
     */
    static final List<LootContainerContext> CONTAINERS = new ArrayList<>();

    /**
     * Loads the stored data as the splash does (once per JVM) and the coin items the emulation
     * result shows its total with; call on the JavaFX thread.
     */
    static void load() {
        // A null values property means InitializeTask has not yet run in this JVM.
        if (LootTableProvider.getInstance().valuesProperty().get() == null) {
            new InitializeTask().run();
        }
        // Ten coin items, ids 995 through 1004. item() reuses any that already exist, so calling
        // load again adds none.
        IntStream.rangeClosed(995, 1004).forEach(id -> item(id, "Coins", 1));
    }

    /**
     * Moves the page's children into a pane of the window, as EditorController does.
     */
    static void show(Stage stage, Class<?> page) {
        AnchorPane content = FXMLFactory.loadFile(page.getAnnotation(FXMLController.class));
        AnchorPane pane = new AnchorPane();
        // A node has only one parent, so adding the children to this pane takes them out of
        // content.
        pane.getChildren().setAll(content.getChildren());
        stage.setScene(new Scene(pane, 900, 500));
        stage.show();
    }

    /**
     * If an item with this id exists, it is returned as it is, and name and value are ignored.
     * Only items created here go into ITEMS, so removeAll removes only those.
     */
    static ItemContext item(int id, String name, int value) {
        return ItemProvider.getInstance().itemsProperty().get().stream()
                .filter(context -> context.getId() == id).findAny()
                .orElseGet(() -> {
                    ItemContext context = new ItemContext.ItemContextBuilder(id).withName(name)
                            .withValue(value).build();
                    ItemProvider.getInstance().addItemContext(context);
                    ITEMS.add(context);
                    return context;
                });
    }

    /**
     * An item under a new id.
     */
    static ItemContext item(String name, int value) {
        // One above the highest id at or over 900000, or 900000 if there is none. For example, ids
        // 900000 and 900003 give 900004.
        return item(ItemProvider.getInstance().itemsProperty().get().stream().mapToInt(ItemContext::getId)
                .filter(id -> id >= 900000).max().orElse(899999) + 1, name, value);
    }

    static LootTableContext table(String name, PotentialItem... items) {
        LootTableContext context = new LootTableContext(IDManager.getNextAvailableId(), name, "");
        LootTableProvider.getInstance().addLootTableContext(context, List.of(items));
        TABLES.add(context);
        return context;
    }

    static LootContainerContext container(String name, LootContainerType type, Map<Integer, Double> weights) {
        LootContainerContext context = new LootContainerContext(name, "", type,
                LootContainerProvider.getInstance().getNextID(), IDManager.getUUID());
        LootContainerProvider.getInstance().addLootContainerContext(context, weights);
        CONTAINERS.add(context);
        return context;
    }

    /**
     * Removes what the tests added, with the metrics stored for the containers, so that the tests
     * of the other pages find the data folder as they left it.
     */
    static void removeAll() throws Exception {
        // Runs on the FX thread, and get() blocks until it is done, rethrowing anything it threw.
        WaitForAsyncUtils.asyncFx(() -> {
            CONTAINERS.forEach(container -> {
                // Metrics go before their containers, tables and items, because the metrics page
                // needs the container, table and item that a stored metric names.
                LootMetric metric = LootMetricDAO.getInstance().read(container.getMetricId());
                if (metric != null) {
                    LootMetricDAO.getInstance().delete(metric);
                    // Takes every row under the metric id out of the provider's list as well, so
                    // it no longer holds metrics that the database has dropped.
                    LootMetricProvider.getInstance().getAllMetrics()
                            .removeIf(stored -> stored.getMetricId() == container.getMetricId());
                }
                LootContainerProvider.getInstance().removeLootContainerContext(container);
            });
            TABLES.forEach(LootTableProvider.getInstance()::removeLootTableContext);
            ITEMS.forEach(item -> ItemProvider.getInstance().removeItem(item.getId()));
            // Cleared, so a second call finds nothing left to remove.
            CONTAINERS.clear();
            TABLES.clear();
            ITEMS.clear();
        }).get();
    }

    /**
     * Closes a dialog through its hidden CLOSE button, as the window's close box does.
     */
    static void close(Node inDialog) {
        Node node = inDialog;
        // inDialog must sit inside a DialogPane; otherwise the walk reaches a null parent.
        while (!(node instanceof DialogPane)) {
            node = node.getParent();
        }
        ((Button) ((DialogPane) node).lookupButton(ButtonType.CLOSE)).fire();
    }

    private StageData() {
    }
}
