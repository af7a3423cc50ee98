package org.bramefen.app.editor.l.model.entity.loot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.util.Pair;

import org.bribemex.api.model.LootTable;
import org.bribemex.api.model.PotentialItem;
import org.bramefen.app.editor.l.io.db.LootTableContextDAO;
import org.bramefen.app.editor.l.io.db.LootTableDAO;

/**
 * Provides a global access point for {@link LootTable} and {@link LootTableContext}
 *
 */
public class LootTableProvider {

    //--------------Class
    private static LootTableProvider instance = null;

    //-------------Private
    private final LootTableContextProducer producer;

    /**
     * Starts with no list, so getAllLootTableContexts and the add methods fail until a list is set
     * on this property.
     */
    private final ObjectProperty<ObservableList<LootTableContext>> values = new SimpleObjectProperty<>();


    //--------------Public
    public static LootTableProvider getInstance() {
        if (instance == null) {
            instance = new LootTableProvider();
        }
        return instance;
    }

    public LootTableContext getLootTableContext(int id) {
        return producer.get(id);
    }

    public List<LootTableContext> getAllLootTableContexts() {
        return values.getValue();
    }

    public Collection<LootTable> getAllLootTables() {
        // Only tables already loaded into the cache, not every table in the database.
        return LootTableLoader.getInstance().getMap().values();
    }

    public LootTable getLootTable(int id) {
        return LootTableLoader.getInstance().get(id);
    }

    public Pair<LootTableContext, LootTable> getLootTablePair(int id) {
        // Either lookup can load from the database; the context is null for an unknown id.
        return new Pair<>(getLootTableContext(id), getLootTable(id));
    }

    /**
     * Load {@link LootTableContext} into memory.
     *
     * @param context The context to load.
     */
    public void loadLootTableContext(LootTableContext context) {
        // Memory only; nothing is written to the database.
        values.getValue().add(context);
    }

    /**
     * Creates an empty {@link LootTable} and stores it as well as the {@link LootTableContext}
     * in the database as well as values list field.
     *
     * @param context The context to add
     */
    public void addLootTableContext(LootTableContext context) {
        // Added to the list before the database writes, so a failed write still leaves it in the
        // list.
        values.getValue().add(context);
        LootTableDAO.getInstance().create(new LootTable(context.getLootTable(), new ArrayList<>()));
        LootTableLoader.getInstance().getMap().remove(context.getLootTable());
        LootTableContextDAO.getInstance().create(context);
    }

    /**
     * Creates a {@link LootTable} with the given items and stores it as well as the {@link LootTableContext}
     * in the database as well as values list field.
     *
     * @param context The context to add
     */
    public void addLootTableContext(LootTableContext context, List<PotentialItem> potentialItems) {
        // Here the table row is written before the list is touched, unlike the overload above. A
        // context already stored under this id refuses this one below, so its table keeps its rows.
        if (LootTableContextDAO.getInstance().read(context.getLootTable()) == null)
            LootTableDAO.getInstance().create(new LootTable(context.getLootTable(), potentialItems));
        // Evicts any copy cached while no table had this id, so a later get reads the stored items.
        LootTableLoader.getInstance().getMap().remove(context.getLootTable());
        values.getValue().add(context);
        LootTableContextDAO.getInstance().create(context);
    }


    /**
     * Updates the {@link LootTable} and also provides LazyLoader into date.
     * <p>
     * First clears and deletes from db, then re-creates the {@link LootTable} in db
     * with new loot tables.
     *
     * @param lootTable The LootTable to update
     */
    public void updateLootTable(LootTable lootTable) {

        // Drops the cached copy only when it is lootTable itself, whose list the copy below would
        // empty; any other cached copy is updated there, so those holding it see the new items.
        // Matching by == on the key unboxes it, so ids compare by value.
        LootTableLoader.getInstance().getMap()
                .keySet()
                .stream()
                .filter(key -> key == lootTable.getTableId() && LootTableLoader.getInstance().getMap().get(key) == lootTable)
                .findAny()
                .ifPresent(key -> LootTableLoader.getInstance().getMap().remove(key));

        // The stored row is read back so that the DAO is handed its own copy to delete.
        LootTableDAO.getInstance().delete(LootTableDAO.getInstance().read(lootTable.getTableId()));

        // Delete then create replaces the row, since no update call is used.
        LootTableDAO.getInstance().create(lootTable);


        //Affects the reference.
        LootTableLoader.getInstance()
                .getMap()
                .computeIfPresent(lootTable.getTableId(), (key, val) -> {
                    val.getPotentialItems().clear();
                    val.getPotentialItems().addAll(lootTable.getPotentialItems());
                    return val;
                });
    }

    /**
     * Remove the context from the values list,
     * delete it from the context table,
     * remove it from the loader map,
     * and delete it from the loot table.
     *
     * @param context The context to remove
     */
    public void removeLootTableContext(LootTableContext context) {
        // Matches by table id, so a different object with the same id is enough to remove.
        values.getValue().stream()
                .filter(ctx -> ctx.getLootTable() == context.getLootTable())
                .findAny()
                .ifPresent(ctx -> {
                    values.getValue().remove(ctx);
                    LootTableContextDAO.getInstance().delete(ctx);
                    producer.getMap().remove(ctx.getLootTable());

                    // Evicts the cached table so a later get reads from the database.
                    LootTableLoader.getInstance()
                            .getMap()
                            .keySet()
                            .stream()
                            .filter(key -> key == context.getLootTable())
                            .findAny()
                            .ifPresent(key -> LootTableLoader.getInstance().getMap().remove(key));

                    // Deletes the table row too, so removing a context also removes its items.
                    LootTableDAO.getInstance().delete(LootTableDAO.getInstance().read(ctx.getLootTable()));
                });
    }

    public void clear() {
        //If you don't copy the list it invokes the iterator and causes problems.
        List<LootTableContext> contextList = new ArrayList<>(values.getValue());
        contextList.forEach(this::removeLootTableContext);
    }

    public ObjectProperty<ObservableList<LootTableContext>> valuesProperty() {
        return values;
    }


    //----------Constructor
    private LootTableProvider() {
        producer = new LootTableContextProducer();
    }
}
