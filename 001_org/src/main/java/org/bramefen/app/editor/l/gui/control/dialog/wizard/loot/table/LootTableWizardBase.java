/*
 * Assembles a three-step linear ControlsFX Wizard around one LootTable: a context page, then pages
 * for items and for tables to ignore. Each page receives this wizard, through which it reads the
 * table, writes the wizard's settings map and registers validators on one shared
 * ValidationSupport. The first page's Next button is bound to that support's invalid property, and
 * its Cancel button is hidden. All three panes drop their default stylesheets in favour of the
 * app's global stylesheet.
 */
package org.bramefen.app.editor.l.gui.control.dialog.wizard.loot.table;

import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;

import org.controlsfx.dialog.Wizard;
import org.controlsfx.dialog.WizardPane;
import org.controlsfx.validation.ValidationSupport;
import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.bribemex.api.model.LootTable;
import org.bramefen.app.editor.l.gui.control.dialog.wizard.loot.table.prune.PruneItemPage;
import org.bramefen.app.editor.l.gui.control.dialog.wizard.loot.table.prune.PruneTablePage;
import org.bramefen.app.editor.l.util.IDManager;

@FXMLController(fxmlPath = "fxml/control/dialog/wizard/loot-table/loot-table-wizard-base.fxml")
public class LootTableWizardBase extends Wizard implements Initializable {

    /**
     * Created once and handed out through getValidationSupport, so validators registered by
     * different pages feed a single invalid property.
     */
    private final ValidationSupport validationSupport;
    private final WizardPane pageOne;
    private final WizardPane pageTwo;
    private final WizardPane pageThree;
    private final LootTable lootTable;

    /**
     * Initializes the controller class.
     *
     * @param url the url to resource location.
     * @param rb  the resource bundle.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
    }

    public LootTableWizardBase() {
        // With no table given, a new empty table is made under the next id from IDManager; only
        // this constructor path sets the wizard title.
        this(new LootTable(IDManager.getNextAvailableId(), new ArrayList<>()));
        this.setTitle("Loot Table Wizard");
    }

    public LootTableWizardBase(final LootTable lootTable) {
        this.lootTable = lootTable;
        // Anonymous subclass so the button setup runs each time the first page is entered.
        pageOne = new WizardPane() {
            @Override
            public void onEnteringPage(Wizard wizard) {
                for (ButtonType b : this.getButtonTypes()) {
                    if (b.getButtonData().equals(ButtonBar.ButtonData.NEXT_FORWARD)) {
                        Button button = (Button) this.lookupButton(b);
                        Platform.runLater(() -> {
                            // Bound inside runLater so the button lookup has settled before
                            // binding; Next stays disabled while any registered validator fails.
                            button.disableProperty().bind(LootTableWizardBase.this.validationSupport.invalidProperty());
                        });
                    } else if (b.getButtonData().equals(ButtonBar.ButtonData.CANCEL_CLOSE)) {
                        Button button = (Button) this.lookupButton(b);
                        // Hiding keeps the Cancel button type in the pane's list but out of view,
                        // so the first page offers no visible cancel.
                        button.setVisible(false);
                    }
                }
            }
        };
        pageTwo = new WizardPane();
        pageThree = new WizardPane();
        // Assigned before the pages are built below, so getValidationSupport already returns it
        // when their constructors run.
        this.validationSupport = new ValidationSupport();

        // Each pane's default stylesheets are cleared so only global-styles.css applies;
        // requireNonNull makes a missing resource throw NullPointerException and abort
        // construction.
        pageOne.getStylesheets().clear();
        pageTwo.getStylesheets().clear();
        pageThree.getStylesheets().clear();

        pageOne.getStylesheets().add(Objects.requireNonNull(AbstractDialogBase.class.getClassLoader()
                .getResource("css/global-styles.css")).toExternalForm());
        pageTwo.getStylesheets().add(Objects.requireNonNull(AbstractDialogBase.class.getClassLoader()
                .getResource("css/global-styles.css")).toExternalForm());
        pageThree.getStylesheets().add(Objects.requireNonNull(AbstractDialogBase.class.getClassLoader()
                .getResource("css/global-styles.css")).toExternalForm());

        pageOne.setContent(new LootTableContextPage(this));
        pageTwo.setContent(new PruneItemPage(this, "Select Items to Ignore", "Loot Table Wizard"));
        pageThree.setContent(new PruneTablePage(this, "Select Tables to Ignore", "Loot Table Wizard"));
        // Seeds settings with an empty list under base; the name, id and desc keys are written
        // later by the context page.
        this.getSettings().put("base", new ArrayList<>());

        // LinearFlow walks the panes in this order: context first, then items to ignore, then
        // tables to ignore.
        Wizard.Flow flow = new Wizard.LinearFlow(
                pageOne,
                pageTwo,
                pageThree
        );
        this.setFlow(flow);
    }

    public ValidationSupport getValidationSupport() {
        return validationSupport;
    }

    public LootTable getLootTable() {
        return lootTable;
    }

}
