package org.bramefen.app.editor.l.gui.control.table.cell;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javafx.scene.control.TableCell;

public class FormattedDateCell<T> extends TableCell<T, Long> {

    @Override
    public void updateItem(Long item, boolean empty) {
        super.updateItem(item, empty);
        // The text is cleared first, so a reused cell given a null item shows nothing.
        setText(null);
        if(item == null) return;
        if (getTableRow().getIndex() != -1 && getTableRow().getIndex() < getTableView().getItems().size()) {
            // Item is epoch milliseconds; a new formatter per call avoids sharing the
            // non-thread-safe SimpleDateFormat.
            DateFormat df = new SimpleDateFormat("MM/dd/yy-HH:mm");
            setText(df.format(new Date(item)));
        }

    }
}
