/*
 * Lists LootContainerContext rows with columns injected from the annotated FXML, which the
 * constructor at the bottom hands to FXMLFactory.createNode. initialize sizes five columns
 * relative to the table width and fills them from the row. The exception is the count column,
 * which is resolved through the LootContainerProvider singleton.
 */
package org.bramefen.app.editor.l.gui.control.table;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerContext;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerType;

@FXMLController(fxmlPath = "fxml/control/table/loot-container-table.fxml")
public class LootContainerContextTableView extends TableView<LootContainerContext> implements Initializable {

    @FXML
    private TableColumn<LootContainerContext, Integer> idTableColumn;
    @FXML
    private TableColumn<LootContainerContext, Integer> countTableColumn;
    @FXML
    private TableColumn<LootContainerContext, String> nameTableColumn;
    @FXML
    private TableColumn<LootContainerContext, String> infoTableColumn;
    @FXML
    private TableColumn<LootContainerContext, LootContainerType> typeTableColumn;


    @Override
    public void initialize(URL location, ResourceBundle resources) {

        // The fractions sum to about 0.976. At 1200 px the columns get 100, 400, 200, 300 and
        // about 171 px.
        idTableColumn.prefWidthProperty().bind(widthProperty().divide(12));
        nameTableColumn.prefWidthProperty().bind(widthProperty().divide(3));
        countTableColumn.prefWidthProperty().bind(widthProperty().divide(6));
        infoTableColumn.prefWidthProperty().bind(widthProperty().divide(4));
        typeTableColumn.prefWidthProperty().bind(widthProperty().divide(7));

        idTableColumn.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().getContainerId()));

        // The count is the number of loot tables in the container looked up by both id and type,
        // recomputed each time the cell asks for its value. The provider must return a container
        // for every row.
        countTableColumn.setCellValueFactory(param -> {

            int containerId = param.getValue().getContainerId();
            LootContainerType type = param.getValue().getType();

            int count = LootContainerProvider.getInstance().getLootContainer(containerId, type).getLootTables().size();
            return new SimpleObjectProperty<>(count);
        });

        // With no cell factory set, the type column's default cells show the LootContainerType
        // through its toString.
        typeTableColumn.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().getType()));

        nameTableColumn.setCellValueFactory(param -> new SimpleStringProperty(param.getValue().getName()));

        infoTableColumn.setCellValueFactory(param -> new SimpleStringProperty(param.getValue().getInfo()));

    }

    public LootContainerContextTableView() {
        FXMLFactory.createNode(this);
    }
}
