/*
 * Runs as a background task that reads every stored loot table, item, container and metric, then
 * hands each set to its provider in four phases, with a message per phase and a progress count
 * shared across them. All database reads happen up front, so the total is known before the first
 * progress update. The phases then run in a fixed order: tables, items, containers, metrics.
 * Returning true marks success; an exception thrown from call makes the Task fail instead.
 */
package org.bramefen.app.editor.l.gui.task;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.concurrent.Task;

import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.impl.AdjustableInteger;
import org.bribemex.api.model.LootMetric;
import org.bramefen.app.editor.l.io.db.ItemContextDAO;
import org.bramefen.app.editor.l.io.db.LootMetricDAO;
import org.bramefen.app.editor.l.io.db.LootTableContextDAO;
import org.bramefen.app.editor.l.io.db.container.impl.ItemContainerContextDAO;
import org.bramefen.app.editor.l.io.db.container.impl.MiscContainerContextDAO;
import org.bramefen.app.editor.l.io.db.container.impl.NpcContainerContextDAO;
import org.bramefen.app.editor.l.io.db.container.impl.ObjectContainerContextDAO;
import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;
import org.bramefen.app.editor.l.model.entity.loot.LootMetricProvider;
import org.bramefen.app.editor.l.model.entity.loot.LootTableContext;
import org.bramefen.app.editor.l.model.entity.loot.LootTableLoader;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerContext;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerType;

/**
 * A {@link Task} run behind the splash that loads the stored loot tables, items, containers and
 * metrics into their providers before the editor window opens.
 */
public class InitializeTask extends Task<Boolean> {

    @Override
    protected Boolean call() throws Exception {
        // A local int could not be changed inside the lambdas below, since captured locals must be
        // effectively final, so the counter is a mutable object that the three counted phases
        // increment in turn.
        AdjustableNumber<Integer> progress = new AdjustableInteger(0);
        List<LootTableContext> tables = LootTableContextDAO.getInstance().getAllEntries();
        List<ItemContext> items = ItemContextDAO.getInstance().getAllEntries();
        // An EnumMap iterates in the enum's declaration order, so the container phase visits the
        // types in that order, not in the order they are put here.
        Map<LootContainerType, List<LootContainerContext>> containers = new EnumMap<>(LootContainerType.class);
        containers.put(LootContainerType.OBJECT, ObjectContainerContextDAO.getInstance().getAllEntries());
        containers.put(LootContainerType.ITEM, ItemContainerContextDAO.getInstance().getAllEntries());
        containers.put(LootContainerType.NPC, NpcContainerContextDAO.getInstance().getAllEntries());
        containers.put(LootContainerType.MISC, MiscContainerContextDAO.getInstance().getAllEntries());
        List<LootMetric> metrics = LootMetricDAO.getInstance().getAllEntries();
        // The progress total covers every phase, so the bar reaches 100% only after the metrics.
        int size = tables.size() + items.size() + metrics.size()
                + containers.values().stream().mapToInt(List::size).sum();

        updateMessage("Loading Loot Tables...");
        LootTableProvider.getInstance().valuesProperty().set(FXCollections.observableArrayList(tables));
        tables.forEach(context -> {
            // Fills the loader's cache, which getAllLootTables and CountLoader read.
            LootTableLoader.getInstance().get(context.getLootTable());
            // For example, with 2 tables, 3 items, no containers and 4 metrics the total is 9:
            // progress reads 2/9 after this phase and 5/9 after the items.
            progress.increment();
            updateProgress(progress.value(), size);
        });

        updateMessage("Loading Items...");
        ItemProvider.getInstance().setItems(FXCollections.observableArrayList(items));
        items.forEach(context -> {
            // Caches the context by id, which getAllItemContexts reads back.
            ItemProvider.getInstance().getItem(context.getId());
            progress.increment();
            updateProgress(progress.value(), size);
        });

        updateMessage("Loading Loot Containers...");
        containers.forEach((type, contexts) -> contexts.forEach(context -> {
            LootContainerProvider.getInstance().load(context.getContainerId(), type);
            progress.increment();
            updateProgress(progress.value(), size);
        }));

        updateMessage("Loading Metrics...");
        LootMetricProvider.getInstance().getAllMetrics().addAll(metrics);
        // Metrics are not counted one by one, so progress jumps from the count reached after the
        // containers straight to the total; with the numbers above, from 5/9 to 9/9.
        updateProgress(size, size);

        return true;
    }
}
