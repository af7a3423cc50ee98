/*
 * Builds a two-step prune wizard: the first page is a PruneTablePage for choosing loot tables and
 * the second a PruneItemPage for choosing items. Each page receives this wizard and writes its
 * live selection list into the wizard's settings, under "tables" and "items".
 */
package org.bramefen.app.editor.l.gui.control.dialog.wizard.loot.table.prune;

import java.net.URL;
import java.util.Objects;
import java.util.ResourceBundle;

import javafx.fxml.Initializable;

import org.controlsfx.dialog.Wizard;
import org.controlsfx.dialog.WizardPane;
import org.controlsfx.validation.ValidationSupport;
import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.scene.AbstractDialogBase;

@FXMLController(fxmlPath = "fxml/control/dialog/wizard/loot-prune/prune-wizard-base.fxml")
public class LootTablePruneWizardBase extends Wizard implements Initializable {

    private final ValidationSupport validationSupport = new ValidationSupport();
    private final WizardPane pageOne = new WizardPane();
    private final WizardPane pageTwo = new WizardPane();
    private final WizardPane pageThree = new WizardPane();

    @Override
    public void initialize(URL location, ResourceBundle resources) {


    }

    public LootTablePruneWizardBase() {
        // The cleared sheets are replaced by the shared global stylesheet, so each page's styling
        // comes from that sheet and whatever the page content adds.
        pageOne.getStylesheets().clear();
        pageTwo.getStylesheets().clear();
        pageThree.getStylesheets().clear();
        // The stylesheet is resolved through AbstractDialogBase's class loader, and requireNonNull
        // makes construction fail with a NullPointerException if the resource is missing.
        pageOne.getStylesheets().add(Objects.requireNonNull(AbstractDialogBase.class.getClassLoader().getResource("css/global-styles.css")).toExternalForm());
        pageThree.getStylesheets().add(Objects.requireNonNull(AbstractDialogBase.class.getClassLoader().getResource("css/global-styles.css")).toExternalForm());
        pageTwo.getStylesheets().add(Objects.requireNonNull(AbstractDialogBase.class.getClassLoader().getResource("css/global-styles.css")).toExternalForm());
        // Both pages set the wizard title in their constructors, so the page built second, the
        // item page here, sets the title that remains.
        pageOne.setContent(new PruneTablePage(this));
        pageTwo.setContent(new PruneItemPage(this));
        // LinearFlow shows pageOne, then pageTwo, and finishes after pageTwo.
        final Wizard.Flow flow = new Wizard.LinearFlow(pageOne , pageTwo);

        setFlow(flow);
    }
}
