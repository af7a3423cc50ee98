/*
 * Configures a table of EmulationResult rows whose columns are injected from the FXML named in the
 * annotation. The constructor passes the instance to FXMLFactory.createNode. initialize then sizes
 * each column as a fraction of the table width, maps each column to a getter of the row, and
 * assigns the cell factories that render those values.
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
import org.bramefen.app.editor.l.gui.control.table.factory.FormattedNumberCellFactory;
import org.bramefen.app.editor.l.gui.control.table.factory.ItemImageCellFactory;
import org.bramefen.app.editor.l.gui.control.table.factory.TierCellFactory;
import org.bramefen.app.editor.l.model.entity.loot.emulator.EmulationResult;

@FXMLController(fxmlPath = "fxml/control/table/emulation-table.fxml")
public class EmulationTable extends TableView<EmulationResult> implements Initializable {


    @FXML
    private TableColumn<EmulationResult, Integer> idTableColumn;
    @FXML
    private TableColumn<EmulationResult, String> nameTableColumn;
    @FXML
    private TableColumn<EmulationResult, Long> amountTableColumn;
    @FXML
    private TableColumn<EmulationResult, Long> valueTableColumn;
    @FXML
    private TableColumn<EmulationResult, Long> countTableColumn;
    @FXML
    private TableColumn<EmulationResult, Double> weightTableColumn;

    public EmulationTable() {
        FXMLFactory.createNode(this);

    }


    @Override
    public void initialize(URL location, ResourceBundle resources) {



        /*****
         * Bind col width
         */
        idTableColumn.prefWidthProperty().bind(widthProperty().divide(10));
        // The divisors add up to about 0.974 of the width. At 1000 px the columns get 100, 250,
        // 185.2, 185.2, 142.9 and 111.1 px, about 974 px in total, and they follow the table as
        // its width changes.
        nameTableColumn.prefWidthProperty().bind(widthProperty().divide(4));
        amountTableColumn.prefWidthProperty().bind(widthProperty().divide(5.4));
        valueTableColumn.prefWidthProperty().bind(widthProperty().divide(5.4));
        weightTableColumn.prefWidthProperty().bind(widthProperty().divide(7));
        countTableColumn.prefWidthProperty().bind(widthProperty().divide(9));

        // Each lambda wraps a plain value in a new property that is not bound to the row, so a
        // cell shows the value read when it was last updated, not later changes to the result.
        weightTableColumn.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().getWeight()));
        idTableColumn.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().getId()));
        nameTableColumn.setCellValueFactory(param -> new SimpleStringProperty(param.getValue().getItemMame()));
        // Amount, value and count come back as objects whose value() supplies the Long shown in
        // the column.
        amountTableColumn.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().getAmount().value()));
        valueTableColumn.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().getValue().value()));
        countTableColumn.setCellValueFactory(param -> new SimpleObjectProperty<>(param.getValue().getCount().value()));


        // The three Long columns share one formatting cell factory; the id and weight columns get
        // their own factories below.
        countTableColumn.setCellFactory(new FormattedNumberCellFactory<>());
        amountTableColumn.setCellFactory(new FormattedNumberCellFactory<>());
        valueTableColumn.setCellFactory(new FormattedNumberCellFactory<>());

        idTableColumn.setCellFactory(new ItemImageCellFactory<>());

        weightTableColumn.setCellFactory(new TierCellFactory<>());

    }
}
