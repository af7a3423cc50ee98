package org.galrevio.app.fx.util;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import javafx.scene.image.Image;
import javafx.scene.image.PixelFormat;

import javax.imageio.ImageIO;

import org.galrevio.app.AppCommons;

/**
 * Reads images from web addresses, the class path and bytes, and turns them into PNG bytes.
 */
public class ImageIOUtils {

    /**
     * Loads the image at once, scaled to fit the size with its ratio kept (0 keeps the image's own
     * size); null when the address is not a valid one.
     */
    public static Image getImageFromURL(String url, double w, double h) {
        try {
            // The flags keep the ratio and smooth the scaling. With no background loading, this
            // blocks until the image is read. A failed download gives an image whose isError is
            // true rather than an exception.
            return new Image(url, w, h, true, true);
        } catch (IllegalArgumentException e) {
            Logger.getLogger("ImageIOUtils").warning(e.getMessage());
            return null;
        }
    }

    /**
     * The icon of that name under img/icon/ on the class path, or the help icon when there is none.
     */
    public static Image getDefaultIcon(String image) {
        // No leading slash, since ClassLoader resource names start at the class-path root.
        InputStream in = ImageIOUtils.class.getClassLoader().getResourceAsStream("img/icon/" + image);
        // Image reads the whole stream at once.
        return in == null ? AppCommons.DEFAULT_ICON : new Image(in);
    }

    /**
     * The image as PNG bytes; null for no image or one that failed to load.
     */
    public static byte[] getBytes(Image image) {
        // The pixel reader is null while the pixels are not readable, so nothing could be copied.
        if (image == null || image.isError() || image.getPixelReader() == null) {
            return null;
        }
        // Cast to whole pixels, dropping any fraction.
        int w = (int) image.getWidth();
        int h = (int) image.getHeight();
        // TYPE_INT_ARGB keeps one int per pixel in the order getIntArgbInstance writes. The pixels
        // therefore go straight into its backing array, with a row stride of w.
        BufferedImage bufferedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.getPixelReader().getPixels(0, 0, w, h, PixelFormat.getIntArgbInstance(),
                ((DataBufferInt) bufferedImage.getRaster().getDataBuffer()).getData(), 0, w);
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            ImageIO.write(bufferedImage, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            Logger.getLogger("ImageIOUtils").warning(e.getMessage());
            return null;
        }
    }

    /**
     * The image the bytes hold; null for no bytes.
     */
    public static Image fromBytes(byte[] bytes) {
        // Bytes that no decoder reads give an image whose isError is true rather than an
        // exception.
        return bytes == null ? null : new Image(new ByteArrayInputStream(bytes));
    }
}
