/*
 * Builds a JavaFX dialog that shows the app icon, takes its content from
 * FXMLFactory.createDialog(this) and gets its OK or FINISH result from the subclass's validate().
 * When FXML loading calls initialize, the global stylesheet is attached, onLoad runs at once, and
 * backgroundLoad is queued to run later on the JavaFX thread.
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
 * An abstract implementation of a {@link Dialog} serves as a base for the different
 * dialog implementations.
 *
 * @param <R> the dialog result type.
 * @see Dialog
 */
public abstract class AbstractDialogBase<R> extends Dialog<R> implements View, Initializable {

    /**
     * Instance of a logger that concatenates text into the same format.
     *
     * @see Logger
     */
    private final Logger logger;

    /**
     * Sets up a new instance of the {@link AbstractDialogBase}.
     */
    public AbstractDialogBase() {
        logger = Logger.getLogger(getClass().getSimpleName());
        // The dialog pane's scene window is the dialog's Stage, so the icon set here belongs to
        // the dialog window; a missing icon resource makes requireNonNull throw.
        Stage stage = (Stage) getDialogPane().getScene().getWindow();
        stage.getIcons().add(new Image(Objects.requireNonNull(getClass()
                .getClassLoader().getResourceAsStream("img/icon/desktop.png"))));
        // A hidden CLOSE button lets the window's own close control dismiss the dialog, since
        // JavaFX allows that only when a cancel-type button exists; binding managed to visible
        // keeps it out of the layout.
        getDialogPane().getButtonTypes().add(ButtonType.CLOSE);
        Node closeButton = getDialogPane().lookupButton(ButtonType.CLOSE);
        closeButton.managedProperty().bind(closeButton.visibleProperty());
        closeButton.setVisible(false);
        Node content = FXMLFactory.createDialog(this);
        getDialogPane().contentProperty().bind(new SimpleObjectProperty<>(content));
        setResultConverter(button -> {
            // Any other button, including the hidden CLOSE, yields a null result.
            if (button == ButtonType.OK || button == ButtonType.FINISH) {
                return validate();
            }
            return null;
        });
    }

    public List<ButtonType> addButton(ButtonType button) {
        getDialogPane().getButtonTypes().add(button);
        return getDialogPane().getButtonTypes();
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        getDialogPane().getStylesheets().add(Objects.requireNonNull(
                AbstractDialogBase.class.getClassLoader()
                        .getResource("css/global-styles.css")).toExternalForm());
        onLoad();
        Platform.runLater(this::backgroundLoad);
    }

    public abstract R validate();

    @Override
    public Logger getLogger() {
        return logger;
    }
}
