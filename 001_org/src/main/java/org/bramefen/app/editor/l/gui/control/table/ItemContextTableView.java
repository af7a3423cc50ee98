/*
 * Shows ItemContext rows in a table loaded from the annotated FXML through FXMLFactory.createNode.
 * initialize binds six column widths to the table width and wires the cell values. Some values are
 * read straight from the row; others are looked up by item id in the ItemProvider and CountLoader
 * singletons.
 */
package org.bramefen.app.editor.l.gui.control.table;

import java.net.URL;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.bribemex.api.math.AdjustableNumber;
import org.bramefen.app.editor.l.gui.control.table.factory.ItemImageCellFactory;
import org.bramefen.app.editor.l.io.db.CountLoader;
import org.bramefen.app.editor.l.model.entity.item.ItemContext;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;

@FXMLController(fxmlPath = "fxml/control/table/item-context-tableview.fxml")
public class ItemContextTableView extends TableView<ItemContext> implements Initializable {

    /**
     * Two columns show the id: idCol as a plain integer, and idTableColumn through
     * ItemImageCellFactory.
     */
    @FXML
    private TableColumn<ItemContext, Integer> idCol;
    @FXML
    private TableColumn<ItemContext, Integer> idTableColumn;
    @FXML
    private TableColumn<ItemContext, String> nameTableColumn;
    @FXML
    private TableColumn<ItemContext, String> usageCol;
    @FXML
    private TableColumn<ItemContext, String> valueCol;
    @FXML
    private TableColumn<ItemContext, Boolean> duplicateCol;


    public ItemContextTableView() {
        FXMLFactory.createNode(this);
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {

        // The fractions sum to about 0.979. At 1000 px the widths are 95.2, 250, 125, 250, 125 and
        // 133.3 px.
        idTableColumn.prefWidthProperty().bind(widthProperty().divide(10.5));
        nameTableColumn.prefWidthProperty().bind(widthProperty().divide(4));
        usageCol.prefWidthProperty().bind(widthProperty().divide(8));
        valueCol.prefWidthProperty().bind(widthProperty().divide(4));
        duplicateCol.prefWidthProperty().bind(widthProperty().divide(8.0));
        idCol.prefWidthProperty().bind(widthProperty().divide(7.5));

        idTableColumn.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().getId()));
        idTableColumn.setCellFactory(new ItemImageCellFactory<>());

        // The flag comes from the context stored in ItemProvider for this id, not from the row
        // object. It is true when that context's linked id is anything other than -1, so the
        // provider must hold an item for every listed id.
        duplicateCol.setCellValueFactory(param -> {

            int itemId = param.getValue().getId();

            ItemContext context = ItemProvider.getInstance().getItem(itemId).getContext();

            int id = context.getLinkedId();

            return new SimpleBooleanProperty(id != -1);
        });

        idCol.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().getId()));

        nameTableColumn.setCellValueFactory(param -> new SimpleStringProperty(param.getValue().getName()));

        // Formatting uses the default-locale NumberFormat, so 1234567 shows as "1,234,567" in an
        // English locale. Because the column holds Strings, it sorts as text.
        valueCol.setCellValueFactory(param -> {

            return new SimpleStringProperty(NumberFormat.getInstance().format(param.getValue().getValue()));
        });

        usageCol.setCellValueFactory(param -> {

            int id = param.getValue().getId();

            // Usage is the CountLoader entry for the item id, formatted the same way. CountLoader
            // must return an entry for each displayed id.
            AdjustableNumber number = CountLoader.getInstance().get(id);

            return new SimpleStringProperty(NumberFormat.getInstance().format(number.value()));
        });
    }
}
