/*
 * Table of emulation results. Each column's width is a fixed share of the table width, and each
 * cell is filled from the result's id, name, weight, amount, value and count. The constructor
 * hands this instance to FXMLFactory.createNode, which loads the FXML path given in the
 * annotation. initialize, the Initializable callback, configures the injected columns.
 */
package org.bramefen.app.editor.loot.gui.control.table;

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
import org.bramefen.app.editor.loot.gui.control.table.factory.FormattedNumberCellFactory;
import org.bramefen.app.editor.loot.gui.control.table.factory.ItemImageCellFactory;
import org.bramefen.app.editor.loot.gui.control.table.factory.TierCellFactory;
import org.bramefen.app.editor.loot.model.emulator.EmulationResult;

@FXMLController(fxmlPath = "fxml/control/table/emulation-table.fxml")
public class EmulationTable extends TableView<EmulationResult> implements Initializable
{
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

	@Override
	public void initialize(URL url, ResourceBundle resourceBundle)
	{
		// At a table width of 1000 px the columns get 100, 250, about 185, about 185, about 143
		// and about 111 px, roughly 974 px in all, and they resize with the table.
		idTableColumn.prefWidthProperty().bind(widthProperty().divide(10));
		nameTableColumn.prefWidthProperty().bind(widthProperty().divide(4));
		amountTableColumn.prefWidthProperty().bind(widthProperty().divide(5.4));
		valueTableColumn.prefWidthProperty().bind(widthProperty().divide(5.4));
		weightTableColumn.prefWidthProperty().bind(widthProperty().divide(7));
		countTableColumn.prefWidthProperty().bind(widthProperty().divide(9));

		weightTableColumn.setCellValueFactory(data -> new SimpleObjectProperty<>(data.getValue().getWeight()));

		idTableColumn.setCellValueFactory(data -> new SimpleObjectProperty<>(data.getValue().getId()));

		nameTableColumn.setCellValueFactory(data -> new SimpleStringProperty(data.getValue().getItemMame()));

		// Amount, value and count are wrapper objects; value() unwraps each into the Long the
		// column declares.
		amountTableColumn.setCellValueFactory(data -> new SimpleObjectProperty<>(data.getValue().getAmount().value()));

		valueTableColumn.setCellValueFactory(data -> new SimpleObjectProperty<>(data.getValue().getValue().value()));

		countTableColumn.setCellValueFactory(data -> new SimpleObjectProperty<>(data.getValue().getCount().value()));

		// Display is handed to the factories: the three numeric columns share
		// FormattedNumberCellFactory, weight uses TierCellFactory, and the id column uses
		// ItemImageCellFactory, like the id columns in ItemTableView and LootMetricTableView.
		countTableColumn.setCellFactory(new FormattedNumberCellFactory<>());
		amountTableColumn.setCellFactory(new FormattedNumberCellFactory<>());
		valueTableColumn.setCellFactory(new FormattedNumberCellFactory<>());
		weightTableColumn.setCellFactory(new TierCellFactory<>());
		idTableColumn.setCellFactory(new ItemImageCellFactory<>());
	}

	public EmulationTable()
	{
		FXMLFactory.createNode(this);
	}
}
