package org.galrevio.app.fx.controls.gallery;

/**
 * Immutable holder for one slide's texts, its image reference and its link.
 */
public class Slide {
    private final String title, header, description, image;

    /**
     * Web page the slide leads to when clicked.
     */
    private final String link;

    public Slide(String title, String header, String description, String image, String link) {
        this.title = title;
        this.header = header;
        this.description = description;
        this.image = image;
        this.link = link;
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

    public String getLink() {
        return link;
    }
}
