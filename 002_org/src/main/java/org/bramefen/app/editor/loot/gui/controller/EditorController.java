/*
 * Runs the editor's main scene: side navigation buttons swap the central pane's content for
 * another page's FXML, and menu buttons open settings or quit the program. Buttons are told apart
 * only by their FXML id, and each page's FXML path comes from the FXMLController annotation on its
 * controller class. The home page is shown on load.
 */
package org.bramefen.app.editor.loot.gui.controller;

import java.util.Optional;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.layout.AnchorPane;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.galrevio.app.fx.controls.dialog.ConfirmActionDialog;
import org.galrevio.app.fx.scene.AbstractInitializableSceneBase;
import org.bramefen.app.editor.loot.gui.control.dialog.SettingsDialog;
import org.bramefen.app.editor.loot.gui.controller.stage.HomeStageController;
import org.bramefen.app.editor.loot.gui.controller.stage.ItemDefinitionStageController;
import org.bramefen.app.editor.loot.gui.controller.stage.LootContainerStageController;
import org.bramefen.app.editor.loot.gui.controller.stage.LootTableStageController;
import org.bramefen.app.editor.loot.gui.controller.stage.MetricStageController;

@FXMLController(
        fxmlPath = "fxml/editor.fxml"
)
public class EditorController extends AbstractInitializableSceneBase {

    /**
     * Host pane that keeps its own node; each navigation changes only its preferred size and
     * children.
     */
    @FXML
    private AnchorPane stage;

    @FXML
    public void clickNavigationButton(ActionEvent event) {
        String id = ((Button) event.getSource()).getId();
        System.out.println(id);
        // Ids are matched literally: an id not listed below does nothing, while a button with no
        // id throws.
        if (id != null) {
            switch (id) {
                case "action-button-one" ->
                        replaceScene(HomeStageController.class);
                case "action-button-two" ->
                        replaceScene(LootTableStageController.class);
                case "action-button-three" ->
                        replaceScene(LootContainerStageController.class);
                // Buttons four and five both open the metric page.
                case "action-button-four", "action-button-five" ->
                        replaceScene(MetricStageController.class);
                case "action-button-six" ->
                        replaceScene(ItemDefinitionStageController.class);
            }
        } else {
            throw new NullPointerException("Navigation Button Missing ID");
        }
    }

    @FXML
    public void clickMenuButton(ActionEvent event) {
        String id = ((Button) event.getSource()).getId();
        System.out.println(id);
        switch (id) {
            case "power-button" -> {
                // The program exits only on an explicit yes; an empty or false result keeps it
                // running.
                Optional<Boolean> optional = new ConfirmActionDialog().showAndWait();
                optional.ifPresent(confirm -> {
                    if (confirm) {
                        System.exit(0);
                    }
                });
            }
            case "settings-button" -> {
                new SettingsDialog().show();
            }
        }
    }

    private void replaceScene(Class<?> controller) {
        // Each navigation loads a fresh node tree from the path in the controller's annotation, so
        // page state is not kept between visits.
        AnchorPane content = FXMLFactory.loadFile(controller.getAnnotation(FXMLController.class));

        if (stage != null && content != null) {
            stage.setPrefSize(content.getPrefWidth(), content.getPrefHeight());
            // The loaded root's children are moved into the host pane and the root itself is
            // dropped, so the host takes the page's preferred size first.
            stage.getChildren().setAll(content.getChildren());
        }
    }


    @Override
    public void onLoad() {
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
