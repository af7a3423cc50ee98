/*
 * Lists loot metrics with metric id, container, loot id and amount looted. The four columns split
 * the width equally. Two columns hand display to cell factories: the container column to
 * LootTableContainerNameCellFactory and the loot id column to ItemImageCellFactory.
 */
package org.bramefen.app.editor.loot.gui.control.table;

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
import org.bramefen.app.editor.loot.gui.control.table.factory.ItemImageCellFactory;
import org.bramefen.app.editor.loot.gui.control.table.factory.LootTableContainerNameCellFactory;

@FXMLController(fxmlPath = "fxml/control/table/metric-table.fxml")
public class LootMetricTableView extends TableView<LootMetric> implements Initializable
{
	@FXML
	private TableColumn<LootMetric, Long> metricIdTableColumn;

	@FXML
	private TableColumn<LootMetric, Long> containerIdTableColumn;

	@FXML
	private TableColumn<LootMetric, Integer> lootIdTableColumn;

	@FXML
	private TableColumn<LootMetric, Integer> amountTableColumn;

	@Override
	public void initialize(URL url, ResourceBundle resourceBundle)
	{
		// Four quarters fill the width: at 800 px each column is 200 px.
		metricIdTableColumn.prefWidthProperty().bind(widthProperty().divide(4));
		containerIdTableColumn.prefWidthProperty().bind(widthProperty().divide(4));
		lootIdTableColumn.prefWidthProperty().bind(widthProperty().divide(4));
		amountTableColumn.prefWidthProperty().bind(widthProperty().divide(4));

		metricIdTableColumn.setCellValueFactory(cell -> new SimpleObjectProperty<>(cell.getValue().getMetricId()));

		// The value given to the container factory comes from getMetricId.
		containerIdTableColumn.setCellValueFactory(cell -> new SimpleObjectProperty<>(cell.getValue().getMetricId()));
		containerIdTableColumn.setCellFactory(new LootTableContainerNameCellFactory());

		amountTableColumn.setCellValueFactory(cell -> new SimpleObjectProperty<>(cell.getValue().getAmountLooted()));

		lootIdTableColumn.setCellValueFactory(cell -> new SimpleObjectProperty<>(cell.getValue().getLootId()));
		// The loot id column uses ItemImageCellFactory, so it follows the same display rules as
		// the item id columns in the other tables.
		lootIdTableColumn.setCellFactory(new ItemImageCellFactory<>());
	}

	public LootMetricTableView()
	{
		FXMLFactory.createNode(this);
	}
}
