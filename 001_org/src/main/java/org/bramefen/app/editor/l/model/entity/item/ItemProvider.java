/*
 * Single shared access point for item data, joining the lazy context loader keyed by id, the
 * database through the item DAO, and an observable list in a JavaFX property. Lookups by id go
 * through the loader and fall back to the request item service when it throws. Lookups by name
 * search the observable list and fall back to a request by name. Adding writes to the DAO, then
 * the list, then the loader map; removing deletes from the DAO, the loader's collection and the
 * list.
 */
package org.bramefen.app.editor.l.model.entity.item;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;

import org.bramefen.app.editor.l.io.db.ItemContextDAO;
import org.bramefen.app.editor.l.net.osrsb.service.InputRequestItemService;

public class ItemProvider {

    private static ItemProvider instance = null;

    private final ItemContextProducer contextProducer = new ItemContextProducer();
    private final ObjectProperty<ObservableList<ItemContext>> items = new SimpleObjectProperty<>();

    /**
     * Created on the first call and reused after that; the private constructor leaves this as the
     * only way to get one.
     */
    public static ItemProvider getInstance() {
        if (instance == null)
            instance = new ItemProvider();
        return instance;
    }

    private ItemProvider() {
    }

    public Collection<ItemContext> getAllItemContexts() {
        return contextProducer.getMap().values();
    }

    public Item getItem(int id) {
        // Returns null when the loader yields null. When the loader throws, the item service runs
        // for the id and the method calls itself, so it repeats until a lookup stops throwing.
        try {
            if (contextProducer.get(id) == null)
                return null;
            return new Item(contextProducer.get(id));
        } catch (NullPointerException e) {
            InputRequestItemService itemService = new InputRequestItemService(String.valueOf(id));
            itemService.execute();
            return getItem(id);
        }
    }

    public List<Item> getItem(String name) throws IOException {
        List<Item> items = new ArrayList<>();

        // Requires setItems to have been called first, because the property's value is used
        // directly. Names match ignoring case, so several items can be returned.
        final List<ItemContext> contexts = itemsProperty().getValue().stream().filter(context -> context.getName()
                .equalsIgnoreCase(name)).collect(Collectors.toCollection(ArrayList::new));
        if (!contexts.isEmpty()) {
            contexts.forEach(context -> {
                items.add(new Item(context));
            });
            return items;
        }
        // With no local match the item is requested by name, and the items fetched are returned.
        InputRequestItemService itemService = new InputRequestItemService(name);
        itemService.execute();
        itemService.getItemDefinitionList().forEach(context -> items.add(new Item(context)));
        return items;
    }

    public void addItemContext(ItemContext context) {
        ItemContextDAO.getInstance().create(context);
        this.itemsProperty().getValue().add(context);
        contextProducer.getMap().put(context.getId(), context);
    }

    public void removeItem(int id) {
        Optional<ItemContext> contextOptional = contextProducer.getAll().stream().filter(context ->
                context.getId() == id).findAny();
        contextOptional.ifPresent(context -> {
            ItemContextDAO.getInstance().delete(context);
            contextProducer.getAll().remove(context);
            this.items.getValue().remove(context);
        });
    }

    public void removeItems(List<ItemContext> items) {
        items.forEach(context -> {
            removeItem(context.getId());
        });
    }

    public ObjectProperty<ObservableList<ItemContext>> itemsProperty() {
        return this.items;
    }

    public void setItems(ObservableList<ItemContext> items) {
        this.items.set(items);
    }
}
