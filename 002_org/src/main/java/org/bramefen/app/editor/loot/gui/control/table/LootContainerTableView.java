/*
 * Lists loot container definitions with id, name, info, type and the number of loot tables in each
 * container. Column widths are shares of the table width, and the count column asks the access
 * object for that row's type each time it computes a value. getTypeTableColumn exposes the type
 * column to other code.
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
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.model.loot.LootContainerDefinition;
import org.bramefen.app.editor.loot.model.loot.LootContainerType;

@FXMLController(fxmlPath = "fxml/control/table/loot-container-table.fxml")
public class LootContainerTableView extends TableView<LootContainerDefinition> implements Initializable
{
	@FXML
	private TableColumn<LootContainerDefinition, Integer> idTableColumn;

	@FXML
	private TableColumn<LootContainerDefinition, Integer> countTableColumn;

	@FXML
	private TableColumn<LootContainerDefinition, String> nameTableColumn;

	@FXML
	private TableColumn<LootContainerDefinition, String> infoTableColumn;

	@FXML
	private TableColumn<LootContainerDefinition, LootContainerType> typeTableColumn;

	@Override
	public void initialize(URL url, ResourceBundle resourceBundle)
	{
		// The shares 1/12, 1/3, 1/6, 1/4 and 1/6 add up to the full width: at 1200 px they give
		// 100, 400, 200, 300 and 200 px.
		idTableColumn.prefWidthProperty().bind(widthProperty().divide(12));
		nameTableColumn.prefWidthProperty().bind(widthProperty().divide(3));
		countTableColumn.prefWidthProperty().bind(widthProperty().divide(6));
		infoTableColumn.prefWidthProperty().bind(widthProperty().divide(4));
		typeTableColumn.prefWidthProperty().bind(widthProperty().divide(6));

		idTableColumn.setCellValueFactory(cell -> new SimpleObjectProperty<>(cell.getValue().getContainerId()));

		// Each count is a fresh read of the container by its id, so it reflects the stored
		// container, not the row object; the value is the size of its loot table list.
		countTableColumn.setCellValueFactory(
				cell -> new SimpleObjectProperty<>(LootEditor.getInstance().getLootContainerAccessObject(cell.getValue().getType())
								.read(cell.getValue().getContainerId())
								.getLootTables().size()));

		typeTableColumn.setCellValueFactory(cell -> new SimpleObjectProperty<>(cell.getValue().getType()));

		nameTableColumn.setCellValueFactory(cell -> new SimpleStringProperty(cell.getValue().getName()));

		infoTableColumn.setCellValueFactory(cell -> new SimpleStringProperty(cell.getValue().getInfo()));
	}

	public LootContainerTableView()
	{
		FXMLFactory.createNode(this);
	}

	/**
	 * Returns the injected column, which exists only after the FXML load in the constructor.
	 */
	public TableColumn<LootContainerDefinition, LootContainerType> getTypeTableColumn()
	{
		return typeTableColumn;
	}
}
