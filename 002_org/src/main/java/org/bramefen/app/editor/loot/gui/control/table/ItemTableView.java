/*
 * Lists item definitions and lets the user edit or delete the selected row through dialogs,
 * keeping the table and the item definition store in step. Both handlers are @FXML methods reached
 * from the layout. Several columns read through the first element of the item id list, so each row
 * needs at least one id. Value and usage are not read from the row; they come from the editor's
 * item definition loader and count loader.
 */
package org.bramefen.app.editor.loot.gui.control.table;

import java.net.URL;
import java.text.NumberFormat;
import java.util.Optional;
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
import org.galrevio.app.fx.controls.dialog.ConfirmActionDialog;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.gui.control.dialog.ItemDefinitionDialog;
import org.bramefen.app.editor.loot.gui.control.table.factory.ItemImageCellFactory;
import org.bramefen.app.editor.loot.model.item.ItemDefinition;

@FXMLController(fxmlPath = "fxml/control/table/item-table.fxml")
public class ItemTableView extends TableView<ItemDefinition> implements Initializable
{
	@FXML
	private TableColumn<ItemDefinition, Integer> idTableColumn;

	@FXML
	private TableColumn<ItemDefinition, String> nameTableColumn;

	@FXML
	private TableColumn<ItemDefinition, String> usageCol;

	@FXML
	private TableColumn<ItemDefinition, String> valueCol;

	@FXML
	private TableColumn<ItemDefinition, Boolean> tradeableCol;

	@FXML
	private TableColumn<ItemDefinition, Boolean> memberCol;

	public ItemTableView()
	{
		FXMLFactory.createNode(this);
	}

	@FXML
	public void viewRow()
	{
		// Index and item are captured before any change so the edited definition can go back into
		// the same row position.
		int selectedIndex = getSelectionModel().getSelectedIndex();
		ItemDefinition selected = getSelectionModel().getSelectedItem();

		AbstractDialogBase<ItemDefinition> dialog = new ItemDefinitionDialog(selected);

		Optional<ItemDefinition> optional = dialog.showAndWait();

		// Nothing happens when the dialog returns an empty Optional; otherwise the old row is
		// removed and the new definition is inserted at the captured index.
		optional.ifPresent(definition -> {
			getItems().remove(selected);
			getItems().add(selectedIndex, definition);

			// The store is updated only when the dialog returns a definition; a cancelled dialog
			// changes nothing. The row is stored under the first id, which the edit may change.
			LootEditor.getInstance().getItemDefinitionAccessObject().delete(selected);
			LootEditor.getInstance().getItemDefinitionAccessObject().create(definition);
		});
	}

	@FXML
	public void deleteRow()
	{
		// The confirm dialog may close without an answer, giving an empty Optional; only an
		// explicit true deletes.
		Optional<Boolean> optional = new ConfirmActionDialog().showAndWait();

		optional.ifPresent(confirm -> {
			if (confirm)
			{
				ItemDefinition removed = getSelectionModel().getSelectedItem();

				// The store entry is deleted before the row leaves the table.
				LootEditor.getInstance().getItemDefinitionAccessObject().delete(removed);

				getItems().remove(removed);
			}
		});
	}

	@Override
	public void initialize(URL url, ResourceBundle resourceBundle)
	{
		// At 800 px the shares give 80, 200, 100, 200, about 114 and about 114 px, recomputed on
		// every resize.
		idTableColumn.prefWidthProperty().bind(widthProperty().divide(10));
		nameTableColumn.prefWidthProperty().bind(widthProperty().divide(4));
		usageCol.prefWidthProperty().bind(widthProperty().divide(8));
		valueCol.prefWidthProperty().bind(widthProperty().divide(4));
		tradeableCol.prefWidthProperty().bind(widthProperty().divide(7));
		memberCol.prefWidthProperty().bind(widthProperty().divide(7));

		// Only the first id is shown, and ItemImageCellFactory draws that cell.
		idTableColumn.setCellValueFactory(cell -> new SimpleObjectProperty<>(cell.getValue().getItemId().get(0)));
		idTableColumn.setCellFactory(new ItemImageCellFactory<>());

		memberCol.setCellValueFactory(cell -> new SimpleBooleanProperty(cell.getValue().isMembers()));

		tradeableCol.setCellValueFactory(cell -> new SimpleBooleanProperty(cell.getValue().isTradable()));

		nameTableColumn.setCellValueFactory(cell -> new SimpleStringProperty(cell.getValue().getName()));

		// NumberFormat uses the default locale, so in English 1234567 shows as "1,234,567".
		valueCol
				.setCellValueFactory(data -> new SimpleStringProperty(NumberFormat
						.getInstance()
						.format(LootEditor
								.getInstance()
								.getItemDefinitionLoader()
								.get(data.getValue().getItemId().get(0))
								.getValue())));

		// If the count lookup or formatting throws IllegalArgumentException, the cell shows "0"
		// instead of failing.
		usageCol.setCellValueFactory(data -> {
			try
			{
				return new SimpleStringProperty(NumberFormat
						.getInstance()
						.format(LootEditor
								.getInstance()
								.getCountLoader()
								.get(data.getValue().getItemId().get(0))
								.value()));
			}
			catch (IllegalArgumentException e)
			{
				return new SimpleStringProperty("0");
			}
		});
	}
}
