/*
 * A base dialog that wires up the window and builds its content from FXML. The constructor sets
 * the icon, adds a hidden close button and loads the FXML content. initialize then adds the global
 * stylesheet, runs onLoad and queues backgroundLoad for a later FX pulse.
 */
package org.galrevio.app.fx.scene;

import java.net.URL;
import java.util.List;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.image.Image;
import javafx.stage.Stage;

import org.galrevio.app.fx.FXMLFactory;
import org.galrevio.app.fx.View;

/**
 * Base dialog that loads its content from FXML; pressing OK or FINISH returns validate(), and any
 * other button returns null.
 */
public abstract class AbstractDialogBase<T> extends Dialog<T> implements View, Initializable {
    /**
     * Named after the runtime subclass, so each dialog type logs under its own name.
     */
    private final Logger logger = Logger.getLogger(getClass().getSimpleName());

    public AbstractDialogBase() {
        Stage stage = (Stage) getDialogPane().getScene().getWindow();
        // If the icon resource is missing, requireNonNull throws and the dialog is not built.
        stage.getIcons().add(new Image(Objects.requireNonNull(getClass().getClassLoader().getResourceAsStream("img/icon/rh-icon-02.png"))));
        // CLOSE is a cancel-type button, which lets JavaFX close the dialog from the window.
        // Binding managed to visible keeps the hidden button from taking up space.
        getDialogPane().getButtonTypes().add(ButtonType.CLOSE);
        Node closeButton = getDialogPane().lookupButton(ButtonType.CLOSE);
        closeButton.managedProperty().bind(closeButton.visibleProperty());
        closeButton.setVisible(false);
        Node content = FXMLFactory.createDialog(this);
        // Binding to a constant property locks the content, so it cannot be replaced with
        // setContent.
        getDialogPane().contentProperty().bind(new SimpleObjectProperty<>(content));
        setResultConverter(button -> {
            if (button == ButtonType.OK || button == ButtonType.FINISH) {
                return validate();
            }
            return null;
        });
    }

    public List<ButtonType> addButton(ButtonType button) {
        getDialogPane().getButtonTypes().add(button);
        // Returns the dialog pane's live button list, not a copy.
        return getDialogPane().getButtonTypes();
    }

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        getDialogPane().getStylesheets().add(Objects
                .requireNonNull(AbstractDialogBase.class.getClassLoader().getResource("css/global-styles.css"))
                .toExternalForm());
        onLoad();
        // Deferred with runLater, so backgroundLoad runs only after initialize has returned.
        Platform.runLater(this::backgroundLoad);
    }

    public abstract T validate();

    public Logger getLogger() {
        return logger;
    }
}
