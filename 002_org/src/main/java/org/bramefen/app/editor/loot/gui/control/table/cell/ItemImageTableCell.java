/*
 * Shows an item's icon, scaled to 30 by 30, in a table column of integer item ids. Each update of
 * a row that holds an item starts a background task on the shared task scheduler. The task reads
 * the item's image from the remote image cache, or the one common noted image when the id is
 * noted, and the result is applied only when the task succeeds. Rows past the end of the table's
 * items get the default icon and no tooltip.
 */
package org.bramefen.app.editor.loot.gui.control.table.cell;

import java.util.concurrent.ExecutionException;

import javafx.concurrent.Task;
import javafx.scene.control.TableCell;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import org.galrevio.app.fx.task.TaskScheduler;
import org.bramefen.app.editor.loot.LootEditorCommons;
import org.bramefen.app.editor.loot.io.RemoteImageCache;
import org.bramefen.app.editor.loot.util.ItemUtils;

public class ItemImageTableCell<T> extends TableCell<T, Integer> {

    /**
     * One view is reused for every update of this cell; only its image changes, and it is set as
     * the graphic at the end of each update.
     */
    private final ImageView imageView = new ImageView();

    public ItemImageTableCell() {
        this.imageView.setFitHeight(30);
        this.imageView.setFitWidth(30);
    }

    @Override
    public void updateItem(final Integer item, boolean empty) {
        super.updateItem(item, empty);
        if (getTableRow().getIndex() != -1 && getTableRow().getIndex() < getTableView().getItems().size()) {
            // A null item on a real row starts no task and leaves the image and tooltip from the
            // last update in place.
            if (item != null) {
                // Image is fetched in the background
                Task<Image> task = new Task<>() {
                    @Override
                    protected Image call() throws Exception {
                        if (!ItemUtils.isNoted(item)) {
                            return RemoteImageCache.getInstance().getImage(item);
                        } else {
                            return RemoteImageCache.getInstance().getNotedImage();
                        }
                    }
                };

                TaskScheduler.getInstance().perform(task);
                // The tooltip and image are set only on success, and only while the cell still
                // shows this item; a failed fetch leaves the previous image in place.
                task.setOnSucceeded(workerStateEvent -> {
                    try {
                        // Cells are reused while scrolling, so a late result for an id this cell
                        // no longer shows is dropped rather than overwriting the newer image.
                        if (!item.equals(getItem())) {
                            return;
                        }
                        this.setTooltip(new Tooltip("ItemID: " + item));
                        this.imageView.setImage(task.get());
                    } catch (InterruptedException | ExecutionException e) {
                        e.printStackTrace();
                    }
                });
            }
        } else {
            this.imageView.setImage(LootEditorCommons.DEFAULT_ICON);
            this.setTooltip(null);
        }
        this.setGraphic(imageView);
    }
}
