/*
 * Shows loot metric records as a table, one row per record, and builds itself from the FXML path
 * named in the annotation. The constructor passes the instance to FXMLFactory.createNode, and the
 * @FXML columns must be injected before initialize runs, because initialize uses every one of
 * them. In initialize, each column gets two factories. The cell value factory pulls one field out
 * of the row's LootMetric. The cell factory decides how that value is drawn: names looked up by
 * id, item images, tier labels, or formatted dates and numbers.
 */
package org.bramefen.app.editor.l.gui.control.table;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.bribemex.api.model.LootMetric;
import org.bramefen.app.editor.l.gui.control.table.factory.FormattedDateCellFactory;
import org.bramefen.app.editor.l.gui.control.table.factory.FormattedNumberCellFactory;
import org.bramefen.app.editor.l.gui.control.table.factory.ItemImageCellFactory;
import org.bramefen.app.editor.l.gui.control.table.factory.LootContainerCellFactory;
import org.bramefen.app.editor.l.gui.control.table.factory.LootTableCellFactory;
import org.bramefen.app.editor.l.gui.control.table.factory.TierCellFactory;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerContext;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerType;

@FXMLController(fxmlPath = "fxml/control/table/metric-table.fxml")
public class MetricTableView extends TableView<LootMetric> implements Initializable {

    @FXML
    private TableColumn<LootMetric, Long> metricIdTableColumn;

    @FXML
    private TableColumn<LootMetric, Long> timestampTableColumn;

    @FXML
    private TableColumn<LootMetric, Long> rollsTableColumn;

    @FXML
    private TableColumn<LootMetric, Integer> tableIdTableColumn;

    @FXML
    private TableColumn<LootMetric, Integer> itemIdTableColumn;

    @FXML
    private TableColumn<LootMetric, Integer> amountTableColumn;

    @FXML
    private TableColumn<LootMetric, String> userIdTableColumn;

    @FXML
    private TableColumn<LootMetric, Double> tierTableColumn;

    @FXML
    private TableColumn<LootMetric, LootContainerContext> containerIdTableColumn;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // Each call wraps the getter's current result in a new SimpleObjectProperty that is not
        // bound to the record, so a later change to a LootMetric shows only after the row is
        // rendered again.
        metricIdTableColumn.setCellValueFactory(data -> new SimpleObjectProperty<>(data.getValue().getMetricId()));
        // The metric's integer type is used as an index into LootContainerType.values(), so 0
        // picks the first declared constant; a type at or past the constant count throws
        // ArrayIndexOutOfBoundsException while the cell is drawn.
        containerIdTableColumn.setCellValueFactory(data -> new SimpleObjectProperty<>(LootContainerProvider.getInstance().getLootContainerContext(data.getValue().getContainerId(), LootContainerType.values()[data.getValue().getType()])));
        tableIdTableColumn.setCellValueFactory(data -> new SimpleObjectProperty<>(data.getValue().getTableId()));
        itemIdTableColumn.setCellValueFactory(data -> new SimpleObjectProperty<>(data.getValue().getItemId()));
        userIdTableColumn.setCellValueFactory(data -> new SimpleObjectProperty<>(data.getValue().getUserId()));
        tierTableColumn.setCellValueFactory(data -> new SimpleObjectProperty<>(data.getValue().getTier()));
        timestampTableColumn.setCellValueFactory(data -> new SimpleObjectProperty<>(data.getValue().getTimestamp()));
        // Rolls are unwrapped with value() because the column holds a Long; the number cell
        // factory then formats that value.
        rollsTableColumn.setCellValueFactory(data -> new SimpleObjectProperty<>(data.getValue().getRolls().value()));
        amountTableColumn.setCellValueFactory(data -> new SimpleObjectProperty<>(data.getValue().getAmount()));

        // The id, tier and timestamp columns hold raw values; these cell factories turn them into
        // names, images, tier labels and date text when the cells are drawn.
        containerIdTableColumn.setCellFactory(new LootContainerCellFactory<>());
        tableIdTableColumn.setCellFactory(new LootTableCellFactory<>());
        itemIdTableColumn.setCellFactory(new ItemImageCellFactory<>());
        tierTableColumn.setCellFactory(new TierCellFactory<>());
        timestampTableColumn.setCellFactory(new FormattedDateCellFactory<>());
        rollsTableColumn.setCellFactory(new FormattedNumberCellFactory<>());
        // Amount and rolls use the same cell type, but each column gets its own factory instance.
        amountTableColumn.setCellFactory(new FormattedNumberCellFactory<>());

    }

    public MetricTableView() {
        FXMLFactory.createNode(this);
    }
}
