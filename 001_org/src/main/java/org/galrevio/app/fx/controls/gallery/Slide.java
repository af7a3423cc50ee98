package org.galrevio.app.fx.controls.gallery;

/**
 * Immutable holder for one slide's texts and its image reference.
 */
public class Slide {
    private final String title, header, description, image;

    public Slide(String title, String header, String description, String image) {
        this.title = title;
        this.header = header;
        this.description = description;
        this.image = image;
    }

    /**
     * Image reference that GallerySlideFactory turns into a picture.
     */
    public String getImage() {
        return image;
    }

    public String getHeader() {
        return header;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
