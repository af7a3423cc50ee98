package org.galrevio.app.fx;

import javafx.application.Application;
import javafx.stage.Stage;

/**
 * JavaFX entry point; start receives the primary stage but adds nothing to it, so launching this
 * shows no window.
 */
public class ApplicationView extends Application {
    @Override
    public void start(Stage stage) throws Exception {
    }
}
