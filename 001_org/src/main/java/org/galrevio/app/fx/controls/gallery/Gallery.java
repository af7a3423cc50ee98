/*
 * Slideshow control that fetches a JSON slide list from a URL, preloads each slide's image in a
 * background task, then cycles the slides with fades. On success the first slide is shown and an
 * endless animation moves to the next one each time the image has faded out. The model's slide
 * list is rotated in place, so its tail is always the slide on screen. Forward and back buttons
 * step through it by hand, and clicking a slide asks before opening its link.
 */
package org.galrevio.app.fx.controls.gallery;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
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
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.util.Duration;

import org.galrevio.app.fx.ApplicationView;
import org.galrevio.app.fx.FXMLController;
import org.galrevio.app.fx.FXMLFactory;
import org.galrevio.app.fx.controls.dialog.ConfirmActionDialog;
import org.galrevio.app.fx.scene.AbstractDialogBase;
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

    @FXML
    private Pane glassPane;

    private String source;

    /**
     * Assigned by the load task once the JSON is parsed, and null until then; every navigation
     * method reads its slide list.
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

        // The download, parse and preloading happen in call(); the handlers set below update the
        // view once it has run.
        Task<GalleryModel> task = new Task<GalleryModel>() {

            @Override
            public GalleryModel call() throws Exception {

                URL url = new URL(source);

                try (BufferedReader reader = new BufferedReader(new InputStreamReader(new BufferedInputStream(url.openStream())))) {

                    JsonSerializer<GalleryModel> jsonSerializer =
                            new JsonSerializer<>(GalleryModel.class);
                    StringBuilder json = new StringBuilder();

                    String line;

                    // Lines are joined without newlines, which JSON parsing tolerates since
                    // newlines outside strings are only whitespace.
                    while ((line = reader.readLine()) != null) {
                        json.append(line);
                    }

                    model = jsonSerializer.deserialize(json.toString());

                    // An empty slide list makes get(0) throw, so the task fails; the failure
                    // handler does nothing, and the progress indicator stays visible.
                    System.out.println(model.getSlideList().get(0).getHeader());

                    // Preload every slide image into the factory cache
                    model.getSlideList().forEach(slide -> GallerySlideFactory.getImageFromSlide(slide, getWidth(), getHeight()));

                    // This returned model is a second parse of the same text; the handlers work
                    // from the model field, not from this value.
                    return jsonSerializer.deserialize(json.toString());
                }
            }
        };

        task.setOnRunning(event -> progressIndicator.setVisible(true));
        task.setOnFailed(event -> {
            // Failures are ignored
        });
        // Shows the first slide at once, then starts the fade cycle that moves on to each later
        // slide.
        task.setOnSucceeded(event -> {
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
        toggleButtons(!backButton.isVisible());
    }

    /**
     * Each of the image and three labels fades in over 3 s and, after a 10 s delay, fades out over
     * 3 s; all eight fades run in parallel, so one cycle lasts 13 s, with full opacity from 3 s to
     * 10 s.
     */
    private void scrollImage(){
        Platform.runLater((() -> {
            FadeTransition fadeIn = new FadeTransition(javafx.util.Duration.millis(3000), imageView);
           FadeTransition titleFadeIn = new FadeTransition(javafx.util.Duration.millis(3000), titleLabel);
           FadeTransition headerFadeIn = new FadeTransition(javafx.util.Duration.millis(3000), headerLabel);
           FadeTransition descFadeIn = new FadeTransition(javafx.util.Duration.millis(3000), descLabel);

            fadeIn.setFromValue(0.0);
            fadeIn.setToValue(1.0);
            titleFadeIn.setFromValue(0.0);
            titleFadeIn.setToValue(1.0);
            headerFadeIn.setFromValue(0.0);
            headerFadeIn.setToValue(1.0);
            descFadeIn.setFromValue(0.0);
            descFadeIn.setToValue(1.0);

            FadeTransition fadeOut = new FadeTransition(javafx.util.Duration.millis(3000), imageView);
            FadeTransition titleFadeOut = new FadeTransition(javafx.util.Duration.millis(3000), titleLabel);
            FadeTransition headerFadeOut = new FadeTransition(javafx.util.Duration.millis(3000), headerLabel);
            FadeTransition descFadeOut = new FadeTransition(javafx.util.Duration.millis(3000), descLabel);

            fadeOut.setDelay(javafx.util.Duration.millis(10000));
            titleFadeOut.setDelay(javafx.util.Duration.millis(10000));
            headerFadeOut.setDelay(javafx.util.Duration.millis(10000));
            descFadeOut.setDelay(javafx.util.Duration.millis(10000));

            fadeOut.setFromValue(1.0);
            fadeOut.setToValue(0.0);
            titleFadeOut.setFromValue(1.0);
            titleFadeOut.setToValue(0.0);
            headerFadeOut.setFromValue(1.0);
            headerFadeOut.setToValue(0.0);
            descFadeOut.setFromValue(1.0);
            descFadeOut.setToValue(0.0);

            // Only the image's fade-out advances the slide, so new content is set at the 13 s end
            // of a cycle, when all four nodes are fully transparent, and the next cycle fades it
            // in.
            fadeOut.setOnFinished(event -> nextImageInQueue());

            ParallelTransition parallelTransition = new ParallelTransition(
                    fadeIn,
                    fadeOut,
                    titleFadeIn,
                    titleFadeOut,
                    headerFadeIn,
                    headerFadeOut,
                    descFadeIn,
                    descFadeOut
            );
            parallelTransition.setCycleCount(ParallelTransition.INDEFINITE);
            parallelTransition.play();
        }));
    }

    /**
     * Each call replaces the glass pane's click handler, so a click always concerns the slide now
     * shown.
     */
    private void updateSlide(Slide galleryImage) {
        imageView.setImage(GallerySlideFactory.getImageFromSlide(galleryImage, getWidth(), getHeight()));

        titleLabel.setText(galleryImage.getTitle());
        headerLabel.setText(galleryImage.getHeader());
        descLabel.setText(galleryImage.getDescription());

        Tooltip.install(this, new Tooltip(galleryImage.getLink()));

        // A click on the slide asks for confirmation before opening its link in a browser; the
        // glass pane takes it, so the slide buttons don't.
        glassPane.setOnMouseClicked(mouseEvent -> {
            AbstractDialogBase<Boolean> confirmDialog = new ConfirmActionDialog("Visit Page",
                    "Confirming will take you to: " + galleryImage.getLink());

            // showAndWait blocks until the dialog closes; an empty result or false leaves the page
            // unopened.
            confirmDialog.showAndWait().ifPresent((Boolean confirm) -> {
                if (confirm) {
                    try {
                        ApplicationView.openWebpage(new URL(galleryImage.getLink()));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            });

        });

    }

    private void nextImageInQueue() {
        // With no slide nothing is shown; a single slide is shown again each time.
        if (!model.getSlideList().isEmpty()) {
            // The head moves to the tail and is shown, e.g. A,B,C becomes B,C,A with A on screen.
            Slide galleryImage = model.getSlideList().pollFirst();

            model.getSlideList().addLast(galleryImage);

            updateSlide(galleryImage);
        }
    }

    private void previousImageInQueue() {
        // Needs at least two slides, since with one the rotation would show the same slide again.
        if (!model.getSlideList().isEmpty() && model.getSlideList().size() > 1) {
            // Rotates the other way: the shown slide, at the tail, moves back to the head and the
            // slide before it, now the tail, is shown.
            Slide galleryImage = model.getSlideList().pollLast();

            model.getSlideList().addFirst(galleryImage);

            // E.g. from C,A,B showing B, B goes back to the head giving B,C,A, and A, the slide
            // before B, is shown.
            updateSlide(model.getSlideList().getLast());
        }
    }

    public Gallery(@NamedArg(value = "source", defaultValue = "https://gallery.example/gallery.json") String source) {

        // Each occurrence of the built-in default host in the source is replaced by the
        // gallery.url system property when that is set; otherwise the source is used as given.
        this.source = source.replace("https://gallery.example", System.getProperty("gallery.url", "https://gallery.example"));

        initializeMedia();

        FXMLFactory.createNode(this);
    }
}
