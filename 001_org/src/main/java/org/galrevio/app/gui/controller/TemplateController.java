/*
 * Root template controller in which a backquote key press shows or hides the console pane and the
 * power button asks for confirmation before ending the process. Private helpers can swap the stage
 * pane's children for those of another layout, and the lifecycle hooks and navigation clicks do
 * nothing.
 */
package org.galrevio.app.gui.controller;

import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.galrevio.app.fx.controls.dialog.ConfirmActionDialog;
import org.galrevio.app.fx.scene.AbstractInitializableSceneBase;

@FXMLController(fxmlPath = "fxml/template.fxml")
public class TemplateController extends AbstractInitializableSceneBase {

    @FXML
    private AnchorPane stage;

    @FXML
    private AnchorPane console;

    @FXML
    private AnchorPane anchorPane;

    @FXML
    private VBox buttonVbox;

    @FXML
    private TextArea consoleArea;

    @FXML
    public void runShortcut(KeyEvent event) {
        // Each press of the ` key flips the console between shown and hidden.
        if (event.getCode() == KeyCode.BACK_QUOTE) {
            console.setVisible(!console.isVisible());
        }
    }

    @FXML
    public void clickNavigationButton(ActionEvent event) { }
    
    @FXML
    public void clickMenuButton(ActionEvent event) {
        // Buttons are told apart by their FXML id; a button with no id gives null, and a switch on
        // a null String throws NullPointerException.
        String id = ((Button) event.getSource()).getId();
        switch (id) {
            case "power-button":
                // showAndWait blocks until the dialog closes; an empty Optional or false keeps the
                // app running, and only true exits with status 0.
                Optional<Boolean> optional = new ConfirmActionDialog().showAndWait();
                optional.ifPresent(confirm -> {
                    if (confirm) {
                        System.exit(0);
                    }
                });
                break;
            case "settings-button":

                break;
            default:
                break;
        }
    }

    private void replaceScene(Class<?> controller) {
        // The class's @FXMLController annotation names the layout that loadFile reads.
        AnchorPane content = FXMLFactory.loadFile(controller.getAnnotation(FXMLController.class));
        if (stage != null && content != null) {
            stage.setPrefSize(content.getPrefWidth(), content.getPrefHeight());
            // The loaded pane's children move into stage, which takes that pane's preferred size;
            // nothing changes when either pane is null.
            stage.getChildren().setAll(content.getChildren());
        }
    }

    private void replaceScene(AnchorPane content) {
        if (stage != null && content != null) {
            stage.setPrefSize(content.getPrefWidth(), content.getPrefHeight());
            stage.getChildren().setAll(content.getChildren());

        }
    }

    @Override
    public void onLoad() { }

    @Override
    public void onUpdate() { }

    @Override
    public void onClose() { }

    @Override
    public void onChange() { }

    @Override
    public void backgroundLoad() { }
}
