/*
 * Backs the metrics screen, which lists every loot metric from the shared provider through a
 * filtered list. Each lookup action asks for one string through an input dialog. It then collects
 * the metrics whose resolved tier, user, container, table or item matches that string ignoring
 * case, and shows them in an overview dialog, or an error dialog when none match. onLoad binds the
 * list, sets the count label and installs the search listener, which tests names and ids in a
 * fixed order.
 */
package org.bramefen.app.editor.l.gui.controller.stage;

import java.util.Collection;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.collections.transformation.FilteredList;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import org.controlsfx.dialog.ExceptionDialog;
import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.galrevio.app.fx.scene.AbstractInitializableSceneBase;
import org.bribemex.api.model.LootMetric;
import org.bribemex.api.model.Tier;
import org.bramefen.app.editor.l.gui.control.dialog.MetricOverviewDialog;
import org.bramefen.app.editor.l.gui.control.dialog.input.ContainerStringInputDialog;
import org.bramefen.app.editor.l.gui.control.dialog.input.ItemStringInputDialog;
import org.bramefen.app.editor.l.gui.control.dialog.input.TableStringInputDialog;
import org.bramefen.app.editor.l.gui.control.dialog.input.TierStringInputDialog;
import org.bramefen.app.editor.l.gui.control.dialog.input.UserStringInputDialog;
import org.bramefen.app.editor.l.gui.control.table.MetricTableView;
import org.bramefen.app.editor.l.model.entity.item.ItemProvider;
import org.bramefen.app.editor.l.model.entity.loot.LootMetricProvider;
import org.bramefen.app.editor.l.model.entity.loot.LootTableContext;
import org.bramefen.app.editor.l.model.entity.loot.LootTableProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerContext;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerType;

@FXMLController(fxmlPath = "fxml/stage/metric-stage.fxml")
public class MetricStage extends AbstractInitializableSceneBase {

    @FXML
    private MetricTableView metricTable;
    @FXML
    private TextField searchField;
    @FXML
    private Label showingLabel;

    /**
     * Filters the provider's live list instead of a copy, so metrics the provider adds or removes
     * appear in the table. Every metric shows until a search replaces the predicate.
     */
    private final FilteredList<LootMetric> filteredList = new FilteredList<>(LootMetricProvider.getInstance().valuesProperty().get(), p -> true);

    @FXML
    public void clear() {

    }

    @FXML
    public void viewTierMetric() {
        AbstractDialogBase<String> stringInputDialog = new TierStringInputDialog("Tier ID", "Enter the Tier ID");
        Optional<String> optional = stringInputDialog.showAndWait();
        optional.ifPresent(value -> {
            // The input is compared, ignoring case, with the text of the rarity that
            // Tier.getRarityForValue returns for each metric's tier value, not with the raw tier
            // value.
            Collection<LootMetric> metrics = LootMetricProvider.getInstance().getAllMetrics().stream()
                    .filter(metric -> Tier.getRarityForValue(metric.getTier()).toString().equalsIgnoreCase(value))
                    .collect(Collectors.toList());
            // The overview dialog blocks until closed. When nothing matches, an error dialog names
            // the entered value and is shown without waiting.
            if (!metrics.isEmpty()) {
                AbstractDialogBase<Void> resultDialog = new MetricOverviewDialog(metrics);
                resultDialog.showAndWait();
            } else {
                new ExceptionDialog(new NullPointerException("Tier not Found: " + value)).show();
            }
        });
    }

    @FXML
    public void viewUserMetric() {
        AbstractDialogBase<String> stringInputDialog = new UserStringInputDialog("User ID", "Enter the User ID");
        Optional<String> optional = stringInputDialog.showAndWait();
        optional.ifPresent(userId -> {
            // The user id is compared directly with the input, ignoring case.
            Collection<LootMetric> metrics = LootMetricProvider.getInstance().getAllMetrics().stream()
                    .filter(metric -> metric.getUserId().equalsIgnoreCase(userId))
                    .collect(Collectors.toList());
            if (!metrics.isEmpty()) {
                AbstractDialogBase<Void> resultDialog = new MetricOverviewDialog(metrics);
                resultDialog.showAndWait();
            } else {
                new ExceptionDialog(new NullPointerException("User not Found: " + userId)).show();
            }
        });
    }

    @FXML
    public void viewContainerMetric() {
        AbstractDialogBase<String> stringInputDialog = new ContainerStringInputDialog("Container ID", "Enter the Container ID");
        Optional<String> optional = stringInputDialog.showAndWait();
        optional.ifPresent(value -> {
            // Each metric's container is resolved from its container id and its type, used as an
            // index into LootContainerType.values(). Matching is on the container's name, not its
            // id. Metrics whose container is not found are dropped through the empty Optional
            // instead of failing.
            Collection<LootMetric> metrics = LootMetricProvider.getInstance().getAllMetrics().stream()
                    .filter(metric -> Optional.ofNullable(LootContainerProvider.getInstance().getLootContainerContext(metric.getContainerId(), LootContainerType.values()[metric.getType()])).map(LootContainerContext::getName).filter(value::equalsIgnoreCase).isPresent())
                    .collect(Collectors.toList());
            if (!metrics.isEmpty()) {
                AbstractDialogBase<Void> resultDialog = new MetricOverviewDialog(metrics);
                resultDialog.showAndWait();
            } else {
                new ExceptionDialog(new NullPointerException("Container not Found: " + value)).show();
            }
        });
    }

    @FXML
    public void viewTableMetric() {
        AbstractDialogBase<String> stringInputDialog = new TableStringInputDialog("Table ID", "Enter the Table ID");
        Optional<String> optional = stringInputDialog.showAndWait();
        optional.ifPresent(value -> {
            // The table is resolved from the metric's table id and matched on its name, ignoring
            // case. Metrics whose table no longer exists simply drop out.
            Collection<LootMetric> metrics = LootMetricProvider.getInstance().getAllMetrics().stream()
                    .filter(metric -> Optional.ofNullable(LootTableProvider.getInstance().getLootTableContext(metric.getTableId())).map(LootTableContext::getName).filter(value::equalsIgnoreCase).isPresent())
                    .collect(Collectors.toList());
            if (!metrics.isEmpty()) {
                AbstractDialogBase<Void> resultDialog = new MetricOverviewDialog(metrics);
                resultDialog.showAndWait();
            } else {
                new ExceptionDialog(new NullPointerException("Table not Found: " + value)).show();
            }
        });
    }

    @FXML
    public void viewItemMetric() {
        AbstractDialogBase<String> stringInputDialog = new ItemStringInputDialog("Item ID", "Enter the Item ID");
        Optional<String> optional = stringInputDialog.showAndWait();
        optional.ifPresent(value -> {
            // The item is resolved from the metric's item id, and the name of that item's context
            // is compared with the input, ignoring case.
            Collection<LootMetric> metrics = LootMetricProvider.getInstance().getAllMetrics().stream()
                    .filter(metric -> ItemProvider.getInstance().getItem(metric.getItemId()).getContext().getName().equalsIgnoreCase(value))
                    .collect(Collectors.toList());
            if (!metrics.isEmpty()) {
                AbstractDialogBase<Void> resultDialog = new MetricOverviewDialog(metrics);
                resultDialog.showAndWait();
            } else {
                new ExceptionDialog(new NullPointerException("Item not Found: " + value)).show();
            }
        });
    }

    @Override
    public void onLoad() {
        // Binding the list comes before the label so the count reflects the table's rows. The
        // listener is added last, so only later typing filters.
        metricTable.setItems(filteredList);
        updateLabel();
        addSearchListener();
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

    private void addSearchListener() {
        // Each text change installs a new predicate that captures the current text. Null or empty
        // text shows every metric.
        searchField.textProperty().addListener((observable, oldValue, newValue) -> {
            final String value = searchField.getText();
            filteredList.setPredicate(context -> {
                if (newValue == null || newValue.isEmpty()) {
                    return true;
                }
                String lowerCaseFilter = value.toLowerCase();

                // These checks run in order and stop at the first hit: table name, container name,
                // item name, item id, then metric id. A deleted table or container matches by no
                // name, and the container type ordinal must be in range.
                if (Optional.ofNullable(LootTableProvider.getInstance().getLootTableContext(context.getTableId())).map(LootTableContext::getName).filter(name -> name.toLowerCase().contains(lowerCaseFilter)).isPresent()) {
                    return true;
                } else if (Optional.ofNullable(LootContainerProvider.getInstance().getLootContainerContext(context.getContainerId(), LootContainerType.values()[context.getType()])).map(LootContainerContext::getName).filter(name -> name.toLowerCase().contains(lowerCaseFilter)).isPresent()) {
                    return true;
                } else if (ItemProvider.getInstance().getItem(context.getItemId()).getContext().getName().toLowerCase().contains(lowerCaseFilter)) {
                    return true;
                } else if (String.valueOf(context.getItemId()).toLowerCase().contains(lowerCaseFilter)) {
                    return true;
                } else {
                    // The last fallback is the metric's own id as text. For example, "7" matches
                    // metric 17 even when no name or item id contains a 7.
                    return String.valueOf(context.getMetricId()).toLowerCase().contains(lowerCaseFilter);
                }
            });
            // The table is redrawn and the label recounted after every keystroke.
            metricTable.refresh();
            updateLabel();
        });
    }

    /**
     * With an empty search box the label shows the table's row count. Otherwise it shows the
     * filtered size against the provider's total metric count, for example "Showing 5 entries
     * (filtered from 80 total entries.)".
     */
    private void updateLabel() {
        if (searchField.getText().isEmpty()) {
            showingLabel.setText("Showing " + metricTable.getItems().size() + " entries");
        } else {
            showingLabel.setText("Showing " + filteredList.size() + " entries (filtered from " + LootMetricProvider.getInstance().getAllMetrics().size() + " total entries.)");
        }
    }
}
