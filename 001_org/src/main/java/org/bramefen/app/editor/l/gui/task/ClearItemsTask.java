/*
 * Background task that deletes every loaded item context through ItemContextDAO, reporting each
 * name and the progress, and then empties both the provider's list and the list held by its items
 * property.
 */
package org.bramefen.app.editor.l.gui.task;

import javafx.application.Platform;
import javafx.concurrent.Task;

import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.impl.AdjustableDouble;
import org.bramefen.app.editor.l.io.db.ItemContextDAO;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;

public class ClearItemsTask extends Task<Boolean> {

    @Override
    protected Boolean call() throws Exception {
        AdjustableNumber<Double> progress = new AdjustableDouble(0.0);
        // The count is taken before the loop, so progress runs from 0 up to this total, one step
        // for each deleted context.
        double total = ItemProvider.getInstance().getAllItemContexts().size();

        ItemProvider.getInstance().getAllItemContexts().forEach(context-> {
            updateMessage("Deleting: " + context.getName() + " [" + context.getId() + "]");
            ItemContextDAO.getInstance().delete(context);
            progress.increment();
            updateProgress(progress.value().doubleValue(), total);
        });
        // The provider list is emptied only after the loop has finished walking it.
        ItemProvider.getInstance().getAllItemContexts().clear();
        // The page shows this list, so it is cleared on the JavaFX thread.
        Platform.runLater(() -> ItemProvider.getInstance().itemsProperty().getValue().clear());
        // The result reflects only the provider's list; the runLater clear may not have run yet
        // when the task finishes.
        return ItemProvider.getInstance().getAllItemContexts().isEmpty();
    }
}
