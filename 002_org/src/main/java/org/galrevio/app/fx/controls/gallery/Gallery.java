/*
 * Shows a looping slideshow of remote slides. The constructor resolves the JSON source URL and
 * starts a background task that reads it into a GalleryModel. When the task succeeds, the first
 * slide is shown and an endless fade cycle starts; each cycle moves to the next slide. The model's
 * slide list works as a ring: the slide on screen is always at its tail, and the next and previous
 * buttons rotate the ring.
 */
package org.galrevio.app.fx.controls.gallery;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.animation.FadeTransition;
import javafx.animation.ParallelTransition;
import javafx.application.Platform;
import javafx.beans.NamedArg;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.util.Duration;

import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.galrevio.app.fx.task.TaskScheduler;
import org.bribemex.api.io.json.JsonSerializer;

@FXMLController(fxmlPath = "fxml/control/gallery.fxml")
public class Gallery extends AnchorPane implements Initializable {
    @FXML
    private ImageView imageView;
    @FXML
    private Label titleLabel;
    @FXML
    private Label headerLabel;
    @FXML
    private Label descLabel;
    @FXML
    private ProgressIndicator progressIndicator;
    @FXML
    private Button backButton;
    @FXML
    private Button frontButton;
    /**
     * JSON URL after the host has been substituted in the constructor.
     */
    private String source;

    /**
     * Set by the background task and read later on the FX thread by the navigation methods; it
     * stays null until loading finishes.
     */
    private GalleryModel model;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
    }

    @FXML
    public void nextImage() {
        nextImageInQueue();
    }

    @FXML
    public void previousImage() {
        previousImageInQueue();
    }

    private void initializeMedia() {
        Task<GalleryModel> task = new Task<>() {
            @Override
            public GalleryModel call() throws Exception {
                URL url = new URL(source);
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(url.openStream())))) {
                    JsonSerializer<GalleryModel> jsonSerializer = new JsonSerializer<>(GalleryModel.class);
                    StringBuilder json = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so the JSON text is joined with no separators.
                    while ((line = reader.readLine()) != null) {
                        json.append(line);
                    }
                    model = jsonSerializer.deserialize(json.toString());
                    // This parses the text a second time, so the task's result is a separate
                    // object from the one stored in model.
                    return jsonSerializer.deserialize(json.toString());
                }
            }
        };

        task.setOnRunning(stateEvent -> progressIndicator.setVisible(true));
        task.setOnFailed(stateEvent -> {
        });
        // Hides the spinner, shows the first slide and only then starts the fade loop, which
        // expects a slide to be on screen.
        task.setOnSucceeded(stateEvent -> {
            progressIndicator.setVisible(false);
            nextImageInQueue();
            scrollImage();
        });
        TaskScheduler.getInstance().perform(task);
    }

    public void toggleButtons(boolean value) {
        backButton.setVisible(value);
        frontButton.setVisible(value);
    }

    public void toggleButtons() {
        // Uses the back button's visibility as the shared state, so both buttons flip together.
        toggleButtons(!backButton.isVisible());
    }

    /**
     * Each control fades in from 0 to 1 over 0–3 s and fades out from 1 to 0 over 10–13 s. The
     * parallel cycle therefore lasts 13 s. At 13 s the image fade-out calls nextImageInQueue, and
     * the next cycle fades the new slide in.
     */
    private void scrollImage() {
        Platform.runLater(() -> {
            FadeTransition fadeIn = new FadeTransition(Duration.millis(3000), imageView);
            FadeTransition titleFadeIn = new FadeTransition(Duration.millis(3000), titleLabel);
            FadeTransition headerFadeIn = new FadeTransition(Duration.millis(3000), headerLabel);
            FadeTransition descFadeIn = new FadeTransition(Duration.millis(3000), descLabel);
            fadeIn.setFromValue(0);
            fadeIn.setToValue(1);
            titleFadeIn.setFromValue(0);
            titleFadeIn.setToValue(1);
            headerFadeIn.setFromValue(0);
            headerFadeIn.setToValue(1);
            descFadeIn.setFromValue(0);
            descFadeIn.setToValue(1);
            FadeTransition fadeOut = new FadeTransition(Duration.millis(3000), imageView);
            FadeTransition titleFadeOut = new FadeTransition(Duration.millis(3000), titleLabel);
            FadeTransition headerFadeOut = new FadeTransition(Duration.millis(3000), headerLabel);
            FadeTransition descFadeOut = new FadeTransition(Duration.millis(3000), descLabel);
            fadeOut.setDelay(Duration.millis(10000));
            titleFadeOut.setDelay(Duration.millis(10000));
            headerFadeOut.setDelay(Duration.millis(10000));
            descFadeOut.setDelay(Duration.millis(10000));
            fadeOut.setFromValue(1);
            fadeOut.setToValue(0);
            titleFadeOut.setFromValue(1);
            titleFadeOut.setToValue(0);
            headerFadeOut.setFromValue(1);
            headerFadeOut.setToValue(0);
            descFadeOut.setFromValue(1);
            descFadeOut.setToValue(0);
            fadeOut.onFinishedProperty().setValue(event -> nextImageInQueue());
            ParallelTransition parallelTransition = new ParallelTransition(fadeIn, fadeOut, titleFadeIn, titleFadeOut, headerFadeIn, headerFadeOut, descFadeIn, descFadeOut);
            parallelTransition.setCycleCount(ParallelTransition.INDEFINITE);
            parallelTransition.play();
        });
    }

    private void updateSlide(Slide galleryImage) {
        // Scales the slide's image to the gallery's current width and height.
        imageView.setImage(GallerySlideFactory.getImageFromSlide(galleryImage, getWidth(), getHeight()));
        titleLabel.setText(galleryImage.getTitle());
        headerLabel.setText(galleryImage.getHeader());
        descLabel.setText(galleryImage.getDescription());
    }

    private void nextImageInQueue() {
        // With no slide nothing is shown; the model must already be loaded, or this throws on a
        // null model.
        if (!model.getSlideList().isEmpty()) {
            Slide galleryImage = model.getSlideList().pollFirst();
            model.getSlideList().addLast(galleryImage);
            updateSlide(galleryImage);
        }
    }

    private void previousImageInQueue() {
        // Example: with [B, C, A] and A on screen, the list becomes [A, B, C] and C is shown. A
        // single slide is left unchanged.
        if (!model.getSlideList().isEmpty() && model.getSlideList().size() > 1) {
            // Moves the shown slide, the tail, to the head and shows the new tail, one slide back.
            Slide galleryImage = model.getSlideList().pollLast();
            model.getSlideList().addFirst(galleryImage);
            updateSlide(model.getSlideList().getLast());
        }
    }

    public Gallery(@NamedArg(value = "source", defaultValue = "https://gallery.example/gallery.json") String source) {
        // If the gallery.url system property is set, it replaces the default host prefix;
        // otherwise the source is used unchanged.
        this.source = source.replace("https://gallery.example", System.getProperty("gallery.url", "https://gallery.example"));
        // The load starts before FXMLFactory.createNode injects the controls. The success handler
        // uses those controls, so they must be in place by the time the task completes.
        initializeMedia();
        FXMLFactory.createNode(this);
    }


}
