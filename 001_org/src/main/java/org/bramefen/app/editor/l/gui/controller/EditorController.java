/*
 * Hosts the editor's main window. Navigation buttons swap the page shown in the stage pane, the
 * back-quote key toggles the console pane, and menu buttons handle exit and loading. Each page is
 * found through the FXMLController annotation on its controller class and loaded by FXMLFactory,
 * and replaceScene then moves that page's children into the stage pane. onLoad hides the console
 * and shows the home page first.
 */
package org.bramefen.app.editor.l.gui.controller;

import java.util.Optional;

import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.galrevio.app.fx.controls.dialog.ConfirmActionDialog;
import org.galrevio.app.fx.controls.dialog.LoadingDialog;
import org.galrevio.app.fx.scene.AbstractInitializableSceneBase;
import org.bramefen.app.editor.l.gui.controller.stage.HomeStageController;
import org.bramefen.app.editor.l.gui.controller.stage.ItemContextStage;
import org.bramefen.app.editor.l.gui.controller.stage.LootContainerStage;
import org.bramefen.app.editor.l.gui.controller.stage.LootTableStage;
import org.bramefen.app.editor.l.gui.controller.stage.MetricStage;

@FXMLController(fxmlPath = "fxml/editor.fxml")
@SuppressWarnings("unused")
public class EditorController extends AbstractInitializableSceneBase {

    @FXML
    private AnchorPane stage;

    @FXML
    private AnchorPane console;

    @FXML
    private AnchorPane anchorPane;

    @FXML
    private TextArea consoleArea;

    @FXML
    public void runShortcut(KeyEvent event) {
        // Only the back-quote key acts; each press flips the console pane between shown and
        // hidden.
        if (event.getCode() == KeyCode.BACK_QUOTE)
            console.setVisible(!console.isVisible());
    }

    @FXML
    public void clickNavigationButton(ActionEvent event) {
        // The event source is cast to Button, so this handler must only be wired to buttons; the
        // button's id then selects the page.
        String buttonId = ((Button) event.getSource()).getId();

        // A button without an id fails here with a message, rather than inside the switch.
        if (buttonId == null)
            throw new NullPointerException("Navigation Button Missing ID");

        switch (buttonId) {
            case "action-button-one": // home
                replaceScene(HomeStageController.class);
                break;
            case "action-button-two": // loot tables
                replaceScene(LootTableStage.class);
                break;
            case "action-button-three": // loot containers

                replaceScene(LootContainerStage.class);
                break;
            // Buttons four and five both open the metrics page.
            case "action-button-four": // metrics
            case "action-button-five": // metrics
                replaceScene(MetricStage.class);
                break;
            case "action-button-six":
                replaceScene(ItemContextStage.class);
            case "action-button-seven":

        }
    }

    @FXML
    public void clickMenuButton(ActionEvent event) {
        String buttonId = ((Button) event.getSource()).getId();

        switch (buttonId) {
            // The application exits only when the dialog returns true; a false or empty result
            // leaves it running.
            case "power-button":
                Optional<Boolean> confirmationResult = new ConfirmActionDialog().showAndWait();

                confirmationResult.ifPresent(confirm -> {
                    if (confirm) {
                        System.exit(0);
                    }
                });
                break;
            case "settings-button":
                break;
            default:
                LoadingDialog<Boolean> loadingDialog = new LoadingDialog<>(new Task<Boolean>() {
                    @Override
                    protected Boolean call() throws Exception {
                        boolean load = false;

                        while (!load) {

                        }

                        return true;
                    }
                });
                loadingDialog.showAndWait();
        }
    }

    /**
     * Loads the layout named by the controller's FXMLController annotation, then takes over its
     * preferred size and its children. When either the stage pane or the loaded layout is null,
     * the current page stays.
     */
    private void replaceScene(Class<?> controller) {
        AnchorPane content = FXMLFactory.loadFile(controller.getAnnotation(FXMLController.class));

        if (stage != null && content != null) {
            stage.setPrefSize(content.getPrefWidth(), content.getPrefHeight());
            stage.getChildren().setAll(content.getChildren());
        }
    }

    /**
     * The console is hidden before the home page is shown, so the editor opens on the home page
     * with the console closed.
     */
    @Override
    public void onLoad() {
        console.setVisible(false);

        replaceScene(HomeStageController.class);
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
