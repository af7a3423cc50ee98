/*
 * Shows the stored loot metrics in a table and lets the user wipe them. onLoad copies every stored
 * metric into a new list and binds the table to it. clear asks for confirmation, then deletes each
 * row's metric through the metric access object inside a Task shown by a loading dialog. The table
 * is emptied only when that task reports success.
 */
package org.bramefen.app.editor.loot.gui.controller.stage;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.concurrent.Task;
import javafx.fxml.FXML;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.controls.dialog.ConfirmActionDialog;
import org.galrevio.app.fx.controls.dialog.LoadingDialog;
import org.galrevio.app.fx.scene.AbstractInitializableSceneBase;
import org.bribemex.api.math.AdjustableNumber;
import org.bribemex.api.math.impl.AdjustableInteger;
import org.bribemex.api.model.LootMetric;
import org.bramefen.app.editor.loot.LootEditor;
import org.bramefen.app.editor.loot.gui.control.field.ItemAutoCompleteTextField;
import org.bramefen.app.editor.loot.gui.control.table.LootMetricTableView;

@FXMLController(fxmlPath = "fxml/stage/metric-stage.fxml")
public class MetricStageController extends AbstractInitializableSceneBase {

    @FXML
    private LootMetricTableView metricTable;

    @FXML
    private ItemAutoCompleteTextField searchField;

    @FXML
    public void clear() {
        Optional<Boolean> confirmOptional = new ConfirmActionDialog().showAndWait();
        confirmOptional.ifPresent(confirm -> {
            if (confirm) {
                // The counter is a mutable holder because the lambda can only capture effectively
                // final locals. The total is the row count read before the task starts, so 3 rows
                // report progress out of 3.
                AdjustableNumber<Integer> count = new AdjustableInteger(0);
                int total = metricTable.getItems().size();
                Task<Boolean> task = new Task<Boolean>() {
                    @Override
                    protected Boolean call() throws Exception {
                        updateMessage("Clearing metric table...");
                        metricTable.getItems().forEach((lootMetric) -> {
                            updateProgress(count.increment(), total);
                            LootEditor.getInstance().getLootMetricAbstractDataAcessObject()
                                                    .delete(lootMetric);
                        });
                        return true;
                    }
                };
                // Rows leave the view only when the dialog yields true; any other outcome keeps
                // them on screen.
                new LoadingDialog<>(task).showAndWait().ifPresent(done -> {
                    if (done) {
                        metricTable.getItems().clear();
                    }
                });
            }
        });
    }

    @Override
    public void onLoad() {
        // Copying into a new ArrayList keeps the table's list separate from the one the access
        // object returned.
        List<LootMetric> metricList = new ArrayList<>();
        metricList.addAll(LootEditor.getInstance().getLootMetricAbstractDataAcessObject().getAllEntries());

        metricTable.itemsProperty().bind(new SimpleObjectProperty<>(FXCollections.observableList(metricList)));
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onChange() {
    }

    @Override
    public void backgroundLoad() {

    }
}
