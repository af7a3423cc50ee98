/*
 * Keeps the editor's observable list of loot container contexts and copies each add and remove
 * into the database, with a container DAO and a context DAO for each LootContainerType. Contexts
 * are looked up through LootContainerContextProducer, which picks the cached producer for the
 * type; containers are read straight from their DAOs. Adding writes the container row, then the
 * context row, then appends to the list. Removing matches by id and type, drops the list entry,
 * deletes both rows and evicts the cached context. getNextID takes its ids from the list alone.
 */
package org.bramefen.app.editor.l.model.entity.loot.container;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.util.Pair;

import org.bribemex.api.model.LootTableContainer;
import org.bramefen.app.editor.l.io.db.container.impl.ItemContainerContextDAO;
import org.bramefen.app.editor.l.io.db.container.impl.ItemLootContainerDAO;
import org.bramefen.app.editor.l.io.db.container.impl.MiscContainerContextDAO;
import org.bramefen.app.editor.l.io.db.container.impl.MiscLootContainerDAO;
import org.bramefen.app.editor.l.io.db.container.impl.NpcContainerContextDAO;
import org.bramefen.app.editor.l.io.db.container.impl.NpcLootContainerDAO;
import org.bramefen.app.editor.l.io.db.container.impl.ObjectContainerContextDAO;
import org.bramefen.app.editor.l.io.db.container.impl.ObjectContainerDAO;

public class LootContainerProvider {

    //-------------Class
    private static LootContainerProvider instance = null;

    //-------------Private
    private final ObjectProperty<ObservableList<LootContainerContext>> values = new SimpleObjectProperty<>(FXCollections.observableArrayList(new ArrayList<>()));

    //---------------Public
    public static LootContainerProvider getInstance() {
        // Created on the first call, so every caller then shares one list.
        if (instance == null) {
            instance = new LootContainerProvider();
        }
        return instance;
    }

    /**
     * Removes every listed context through removeLootContainerContext, so each container row and
     * context row is deleted from the database too, not just dropped from the list.
     */
    public void clear() {
        // Copied first, because removeLootContainerContext changes the live list.
        List<LootContainerContext> containerContexts = new ArrayList<>(values.getValue());
        containerContexts.forEach(this::removeLootContainerContext);
    }

    /**
     * Passing type first resets the shared type on LootContainerContextProducer, so the get goes
     * to that type's cached producer.
     */
    public LootContainerContext getLootContainerContext(int id, LootContainerType type) {
        return LootContainerContextProducer.getInstance(type).get(id);
    }

    public void load(int id, LootContainerType type) {
        final var context = LootContainerContextProducer.getInstance(type).get(id);
        // Appends with no duplicate check, so loading the same id and type twice lists the context
        // twice.
        this.values.getValue().add(context);
    }

    public List<LootContainerContext> getAllLootContainerContexts() {
        // Returns the live observable list, not a copy; edits made to it do not reach the
        // database.
        return values.getValue();
    }

    public WeightedLootTableContainer getLootContainer(int id, LootContainerType type) {
        // Reads a fresh container from the type's container DAO on every call, with no cache; a
        // type that matches no case gives null.
        switch (type) {
            case OBJECT:
                return ObjectContainerDAO.getInstance().read(id);
            case ITEM:
                return ItemLootContainerDAO.getInstance().read(id);
            case NPC:
                return NpcLootContainerDAO.getInstance().read(id);
            case MISC:
                return MiscLootContainerDAO.getInstance().read(id);
        }
        return null;
    }

    /**
     * The context is null for an unknown id.
     */
    public Pair<LootContainerContext, LootTableContainer> getPair(int id, LootContainerType type) {
        // The container is read from its DAO on every call, while the context may come from the
        // per-type cache.
        return new Pair<>(getLootContainerContext(id, type), getLootContainer(id, type));
    }

    /**
     * Writes an empty-weight container, then its context, to the DAO pair for context.getType().
     * For example, an NPC context with id 7 gives NpcLootContainerDAO a container 7 with no
     * tables.
     */
    public void addLootContainerContext(LootContainerContext context) {
        switch (context.getType()) {
            case OBJECT:
                ObjectContainerDAO.getInstance().create(new WeightedLootTableContainer(context.getContainerId(), new HashMap<>()));
                ObjectContainerContextDAO.getInstance().create(context);
                break;
            case ITEM:
                ItemLootContainerDAO.getInstance().create(new WeightedLootTableContainer(context.getContainerId(), new HashMap<>()));
                ItemContainerContextDAO.getInstance().create(context);
                break;
            case NPC:
                NpcLootContainerDAO.getInstance().create(new WeightedLootTableContainer(context.getContainerId(), new HashMap<>()));
                NpcContainerContextDAO.getInstance().create(context);
                break;
            case MISC:
                MiscLootContainerDAO.getInstance().create(new WeightedLootTableContainer(context.getContainerId(), new HashMap<>()));
                MiscContainerContextDAO.getInstance().create(context);
                break;
        }
        // Appended only after the database writes, so a create that throws leaves the list
        // unchanged.
        values.getValue().add(context);
    }

    /**
     * Works like the overload above, but the container is built from weightMap. Its constructor
     * looks up each table id through LootTableProvider before anything is written, and the
     * container keeps the map by reference.
     */
    public void addLootContainerContext(LootContainerContext context, Map<Integer, Double> weightMap) {

        switch (context.getType()) {
            case OBJECT:
                ObjectContainerDAO.getInstance().create(new WeightedLootTableContainer(context.getContainerId(), weightMap));
                ObjectContainerContextDAO.getInstance().create(context);
                break;
            case ITEM:
                ItemLootContainerDAO.getInstance().create(new WeightedLootTableContainer(context.getContainerId(), weightMap));
                ItemContainerContextDAO.getInstance().create(context);
                break;
            case NPC:
                NpcLootContainerDAO.getInstance().create(new WeightedLootTableContainer(context.getContainerId(), weightMap));
                NpcContainerContextDAO.getInstance().create(context);
                break;
            case MISC:
                MiscLootContainerDAO.getInstance().create(new WeightedLootTableContainer(context.getContainerId(), weightMap));
                MiscContainerContextDAO.getInstance().create(context);
                break;
        }
        values.getValue().add(context);
    }


    /**
     * Remove the context from the values list,
     * also removes it from the database given the type.
     *
     * @param context context to remove
     */
    public void removeLootContainerContext(LootContainerContext context) {
        // Matches by container id and type, since each type keeps its own ids.
        values.getValue().stream()
                .filter(ctx -> ctx.getContainerId() == context.getContainerId() && ctx.getType() == context.getType())
                .findAny()
                .ifPresent(ctx -> {
                    // Removing it from the observable list notifies the list's listeners before
                    // any row is deleted.
                    values.getValue().remove(ctx);

                    // Read before the switch so the DAO gets its stored copy for the delete. Each
                    // case drops the cached context, so a container made later under this id is
                    // read anew.
                    WeightedLootTableContainer container = getLootContainer(ctx.getContainerId(), ctx.getType());

                    // Each branch deletes the container row, evicts the cached context from that
                    // type's producer, then deletes the context row.
                    switch (ctx.getType()) {
                        case OBJECT:
                            ObjectContainerDAO.getInstance().delete(container);
                            ObjectContainerContextProducer.getInstance().getMap().remove(ctx.getContainerId());
                            ObjectContainerContextDAO.getInstance().delete(context);
                            break;
                        case ITEM:
                            ItemLootContainerDAO.getInstance().delete(container);
                            ItemContainerContextProducer.getInstance().getMap().remove(ctx.getContainerId());
                            ItemContainerContextDAO.getInstance().delete(context);
                            break;
                        case NPC:
                            NpcLootContainerDAO.getInstance().delete(container);
                            NpcContainerContextProducer.getInstance().getMap().remove(ctx.getContainerId());
                            NpcContainerContextDAO.getInstance().delete(context);
                            break;
                        case MISC:
                            MiscLootContainerDAO.getInstance().delete(container);
                            MiscContainerContextProducer.getInstance().getMap().remove(ctx.getContainerId());
                            MiscContainerContextDAO.getInstance().delete(context);
                            break;
                    }
                });
    }


    /**
     * Returns one more than the largest id among the listed contexts of all types, or 1 when the
     * list is empty. Example: listed ids 3 and 9 give 10. Ids held only in the database are not
     * counted.
     */
    public int getNextID() {
        return getAllLootContainerContexts()
                .stream()
                .mapToInt(LootContainerContext::getContainerId)
                .max()
                .orElse(0) + 1;
    }

    /**
     * Exposes the property that holds the list, for binding in the editor.
     */
    public ObjectProperty<ObservableList<LootContainerContext>> valuesProperty() {
        return values;
    }

    //-----------Constructor
    private LootContainerProvider() {
    }
}
