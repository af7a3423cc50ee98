/*
 * Shows an item id as a 30×30 item image, with the image loaded away from the cell update. Each
 * update with a real row and a non-null id creates a Task that reads the item's image bytes
 * through ItemProvider and decodes them. TaskScheduler runs that task. On success the image and an
 * "ItemID" tooltip are applied, but only if the cell still holds the same id.
 */
package org.bramefen.app.editor.l.gui.control.table.cell;

import java.util.concurrent.ExecutionException;

import javafx.concurrent.Task;
import javafx.scene.control.TableCell;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import org.galrevio.app.fx.task.TaskScheduler;
import org.galrevio.app.fx.util.ImageIOUtils;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;

public class ItemImageTableCell<T> extends TableCell<T, Integer> {

    /**
     * A single ImageView per cell, kept across updates and set as the graphic on every update.
     */
    protected final ImageView imageView;

    public ItemImageTableCell() {
        this.imageView = new ImageView();
        imageView.setFitHeight(30);
        imageView.setFitWidth(30);
    }

    @Override
    public void updateItem(Integer item, boolean empty) {
        super.updateItem(item, empty);
        // Row index -1, or an index at or past the item count, marks a cell with no backing
        // record; such cells have their image and tooltip cleared.
        if (getTableRow().getIndex() != -1 && getTableRow().getIndex() < getTableView().getItems().size()) {
            if (item != null) {
                // Item image is loaded in the background
                Task<Image> task = new Task<Image>() {
                    @Override
                    protected Image call() throws Exception {
                        // An exception here fails the task, so the success handler never runs and
                        // the cell keeps whatever image it already had.
                        return ImageIOUtils.fromBytes(ItemProvider.getInstance().getItem(item).getContext().getImage());
                    }
                };
                TaskScheduler.getInstance().perform(task);
                task.setOnSucceeded(event -> {
                    // A cell reused for another item in the meantime ignores the earlier result.
                    if (!item.equals(getItem())) return;
                    try {
                        // Tooltip and image are set only once loading succeeds.
                        this.setTooltip(new Tooltip("ItemID: ".concat(item.toString())));
                        // The task has already succeeded at this point, so get() returns the
                        // decoded image at once; the catch only satisfies the checked exceptions
                        // of get().
                        imageView.setImage(task.get());
                    } catch (InterruptedException | ExecutionException e) {
                        e.printStackTrace();
                    }
                });
            }
        } else {
            imageView.setImage(null);
            this.setTooltip(null);
        }
        // The graphic is set on every path, so cleared cells show the emptied view.
        setGraphic(imageView);
    }
}
