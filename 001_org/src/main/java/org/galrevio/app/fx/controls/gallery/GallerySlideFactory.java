/*
 * Caches slide images keyed by the slide's image URL string, with one map for JavaFX images and
 * another for AWT images; a cached entry is returned instead of loading again.
 */
package org.galrevio.app.fx.controls.gallery;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javafx.scene.image.Image;

import javax.imageio.ImageIO;

import org.galrevio.app.fx.util.ImageIOUtils;

public final class GallerySlideFactory {

    private static final Map<String, Image> IMAGE_MAP = new HashMap<>();
    private static final Map<String, java.awt.Image> SWING_IMAGE_MAP = new HashMap<>();

    /**
     * The key ignores w and h, so the size of the first request for a URL is kept for later ones.
     */
    public static synchronized Image getImageFromSlide(Slide slide, double w, double h){

        Image image = IMAGE_MAP.get(slide.getImage());

        if(image == null){
            image = ImageIOUtils.getImageFromURL(slide.getImage(), w, h);
            IMAGE_MAP.put(slide.getImage(), image);
        }

        return image;
    }



    public static java.awt.Image getImage(Slide slide, int w, int h){

        java.awt.Image image = SWING_IMAGE_MAP.get(slide.getImage());

        if(image == null){
            try {
                // A failed read stores null, which the next lookup treats as absent and reads
                // again.
                image = ImageIO.read(new URL(slide.getImage()));
            } catch (IOException e) {
                e.printStackTrace();
            }

            SWING_IMAGE_MAP.put(slide.getImage(), image);
        }

        return image;
    }

}
