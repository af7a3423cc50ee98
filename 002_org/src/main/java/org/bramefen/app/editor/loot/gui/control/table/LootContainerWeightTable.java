/*
 * Lists loot container weights with id, name, info and weight. Unlike the other tables it binds no
 * widths, so the column sizes are those of the FXML layout. The constructor loads the layout
 * through FXMLFactory, and initialize then sets the cell value factories.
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
import org.bramefen.app.editor.loot.gui.control.table.factory.TierCellFactory;
import org.bramefen.app.editor.loot.model.loot.LootContainerWeight;

@FXMLController(fxmlPath = "fxml/control/table/loot-container-weight-table.fxml")
public class LootContainerWeightTable extends TableView<LootContainerWeight> implements Initializable
{
	@FXML
	private TableColumn<LootContainerWeight, Integer> idTableColumn;

	@FXML
	private TableColumn<LootContainerWeight, String> nameTableColumn;

	@FXML
	private TableColumn<LootContainerWeight, String> descColumn;

	@FXML
	private TableColumn<LootContainerWeight, Double> weightTableColumn;

	@FXML
	public void viewRow()
	{
	}

	@FXML
	public void deleteRow()
	{
	}

	@Override
	public void initialize(URL url, ResourceBundle resourceBundle)
	{
		// The id column needs no cell factory, so ids show as plain numbers.
		idTableColumn.setCellValueFactory(cell -> new SimpleObjectProperty<>(cell.getValue().getId()));

		nameTableColumn.setCellValueFactory(cell -> new SimpleStringProperty(cell.getValue().getName()));

		descColumn.setCellValueFactory(cell -> new SimpleStringProperty(cell.getValue().getInfo()));

		// The weight is shown through TierCellFactory, like the weight column in EmulationTable.
		weightTableColumn.setCellValueFactory(data -> new SimpleObjectProperty<>(data.getValue().getWeight()));

		weightTableColumn.setCellFactory(new TierCellFactory<>());
	}

	public LootContainerWeightTable()
	{
		FXMLFactory.createNode(this);
	}
}
