package org.galrevio.app.fx;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.logging.Logger;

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
     * Opens the page in the desktop's web browser, from its own thread so the JavaFX thread is not
     * held up; where the desktop offers no browser the page is only logged.
     */
    public static void openWebpage(URL url) {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            Logger.getLogger("ApplicationView").warning("No browser to open " + url);
            return;
        }
        new Thread(() -> {
            try {
                Desktop.getDesktop().browse(url.toURI());
            } catch (IOException | URISyntaxException e) {
                Logger.getLogger("ApplicationView").warning(e.getMessage());
            }
        }).start();
    }
}
