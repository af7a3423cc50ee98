/*
 * Background task that resolves a comma-separated query into items through ItemProvider and
 * returns them in query order, reporting each entry as it goes.
 */
package org.bramefen.app.editor.l.gui.task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.concurrent.Task;

import org.bramefen.app.editor.l.model.entity.item.Item;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;

public class ItemTask extends Task<List<Item>> {

    private final String query;

    public ItemTask(String query) {
        this.query = query;
    }

    @Override
    protected List<Item> call() throws Exception {
        String[] items = query.split(",");

        List<Item> itemList = new ArrayList<>();
        Arrays.stream(items).forEach( s-> {

            updateMessage("Retrieving Context: " + s + "...");

            try {
                // Entries that parse as integers are fetched by ID and the rest by name, which may
                // add several items; entries are not trimmed, so " 5" goes to the name lookup, and
                // an IOException there is logged and that entry is skipped.
                itemList.add(ItemProvider.getInstance().getItem(Integer.parseInt(s)));
            } catch (NumberFormatException e) {
                try {
                    itemList.addAll(ItemProvider.getInstance().getItem(s));
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        });
        return itemList;
    }
}
