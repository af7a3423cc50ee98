package org.galrevio.app.fx;

import java.net.URL;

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

    /**
     * Opens the page in the desktop's web browser.
     */
    public static void openWebpage(URL url) {
        new ApplicationView().getHostServices().showDocument(url.toExternalForm());
    }
}
