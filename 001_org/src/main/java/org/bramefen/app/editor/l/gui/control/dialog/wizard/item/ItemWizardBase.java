/*
 * Assembles a three-page ControlsFX wizard for creating an item and runs the pages in a fixed
 * linear order. One ValidationSupport is created per wizard and handed to the page panes through
 * getValidationSupport. The first page binds its Next button's disabled state to that support's
 * invalid flag and hides Cancel. Each page's stylesheets are replaced with a single global sheet
 * before its content pane is attached.
 */
package org.bramefen.app.editor.l.gui.control.dialog.wizard.item;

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

@FXMLController(fxmlPath = "fxml/control/dialog/wizard/item/item-wizard-base.fxml")
public class ItemWizardBase extends Wizard implements Initializable {

    /**
     * Reachable by every page pane through getValidationSupport. It is assigned first in the
     * constructor, before any pane is built.
     */
    private final ValidationSupport validationSupport;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {


    }
    /**
     * Field initializers run before the constructor body, but this callback reads
     * validationSupport only when the page is entered, by which time construction has set it.
     */
    private final WizardPane pageOne =
            new WizardPane() {
                @Override
                public void onEnteringPage(Wizard wizard) {

                    // Next stays disabled while the page has invalid fields; cancel is hidden
                    for (ButtonType type : getButtonTypes()) {
                        if (type.getButtonData().equals(ButtonBar.ButtonData.NEXT_FORWARD)) {
                            Button button = (Button) lookupButton(type);
                            Platform.runLater(() -> {
                                // Next is disabled exactly while invalidProperty is true, so on
                                // this page it unlocks only once every registered validator
                                // passes.
                                button.disableProperty().bind(validationSupport.invalidProperty());
                            });
                        } else if (type.getButtonData().equals(ButtonBar.ButtonData.CANCEL_CLOSE)) {
                            Button button = (Button) lookupButton(type);
                            button.setVisible(false);
                        }
                    }
                }
            };

    private final WizardPane pageTwo =
            new WizardPane();

    private final WizardPane pageThree =
            new WizardPane();


    public ItemWizardBase() {

        validationSupport = new ValidationSupport();

        setTitle("Item Context Wizard");

        pageOne.getStylesheets().clear();
        pageTwo.getStylesheets().clear();
        pageThree.getStylesheets().clear();

        // requireNonNull makes construction fail with a NullPointerException if
        // css/global-styles.css cannot be found on the classpath.
        pageOne.getStylesheets().add(
                Objects.requireNonNull(AbstractDialogBase.class.getClassLoader().getResource("css/global-styles.css")).toExternalForm()
        );
        pageThree.getStylesheets().add(
                Objects.requireNonNull(AbstractDialogBase.class.getClassLoader().getResource("css/global-styles.css")).toExternalForm()
        );
        pageTwo.getStylesheets().add(
                Objects.requireNonNull(AbstractDialogBase.class.getClassLoader().getResource("css/global-styles.css")).toExternalForm()
        );

        pageOne.setContent(new ItemPane(this));
        pageTwo.setContent(new ItemPropertiesPane(this));
        pageThree.setContent(new ItemValuePane(this));

        // LinearFlow moves forward one page at a time in the order given: pageOne, then pageTwo,
        // then pageThree.
        Wizard.Flow flow = new LinearFlow(pageOne, pageTwo, pageThree);

        setFlow(flow);
    }

    public ValidationSupport getValidationSupport() {
        return validationSupport;
    }
}
