/*
 * Sets up a two-step loot container wizard around one LootContainerContext, either given or
 * freshly created with the next free id. The context is assigned before the pages are built
 * because the table page's constructor reads it right away. The first page hides Cancel and binds
 * Next to the shared ValidationSupport, so the user can move on only once the context page's
 * required fields are filled. Pages then read the context and write their results into the
 * wizard's settings map.
 */
package org.bramefen.app.editor.l.gui.control.dialog.wizard.loot.container;

import java.net.URL;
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
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerContext;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerProvider;
import org.bramefen.app.editor.l.model.entity.loot.container.LootContainerType;
import org.bramefen.app.editor.l.util.IDManager;

@FXMLController(fxmlPath = "fxml/control/dialog/wizard/loot-container/loot-container-wizard-base.fxml")
public class LootContainerWizardBase
    extends
    Wizard
    implements Initializable {

    /**
     * Shared with the context page, which registers its field validators here.
     */
    private final ValidationSupport validationSupport;

    private final WizardPane pageOne;
    private final WizardPane pageTwo;
    private final WizardPane pageThree;

    private final LootContainerContext context;

    /**
     * New-container case with empty name and info, NPC type, the provider's next id and a new
     * UUID.
     */
    public LootContainerWizardBase () {
        this(new LootContainerContext("", "", LootContainerType.NPC,
            LootContainerProvider.getInstance().getNextID(), IDManager.getUUID()));

        // Overwrites the title set by the other constructor, which for the empty name would end in
        // " - ".
        setTitle("Loot Container Wizard");
    }

    public LootContainerWizardBase ( LootContainerContext context ) {
        // Assigned first because the table page built below reads the context during its own
        // construction.
        this.context = context;

        setTitle("Loot Container Wizard - " + context.getName());

        pageOne = new WizardPane() {
            @Override
            public void onEnteringPage ( Wizard wizard ) {

                // When the first page is entered, Next stays disabled while validation is invalid
                // and Cancel is hidden.
                for ( ButtonType type : getButtonTypes() ) {
                    if ( type.getButtonData().equals(ButtonBar.ButtonData.NEXT_FORWARD) ) {
                        Button button = ( ( Button ) lookupButton(type) );
                        Platform.runLater(() -> button.disableProperty().bind(( LootContainerWizardBase.this.validationSupport.invalidProperty() )));
                    } else if ( type.getButtonData().equals(ButtonBar.ButtonData.CANCEL_CLOSE) ) {
                        Button button = ( ( Button ) lookupButton(type) );
                        button.setVisible(false);
                    }
                }
            }
        };


        pageTwo = new WizardPane();
        pageThree = new WizardPane();
        validationSupport = new ValidationSupport();

        // The default stylesheets are cleared and the global stylesheet is loaded through
        // AbstractDialogBase's class loader; requireNonNull throws if that resource is not found.
        pageOne.getStylesheets().clear();
        pageTwo.getStylesheets().clear();
        pageThree.getStylesheets().clear();

        pageOne.getStylesheets().add(Objects.requireNonNull(AbstractDialogBase.class.getClassLoader()
            .getResource("css/global-styles.css")).toExternalForm());

        pageThree.getStylesheets().add(Objects.requireNonNull(AbstractDialogBase.class.getClassLoader()
            .getResource("css/global-styles.css")).toExternalForm());

        pageTwo.getStylesheets().add(Objects.requireNonNull(AbstractDialogBase.class.getClassLoader()
            .getResource("css/global-styles.css")).toExternalForm());

        pageOne.setContent(new LootContainerContextPage(this));
        pageTwo.setContent(new LootContainerTablePage(this));


        // The wizard steps through pageOne and then pageTwo.
        Flow flow = new LinearFlow(pageOne, pageTwo);

        setFlow(flow);
    }

    @Override
    public void initialize ( URL location, ResourceBundle resources ) {
    }

    public ValidationSupport getValidationSupport () {
        return validationSupport;
    }

    public LootContainerContext getContext () {
        return context;
    }

}
