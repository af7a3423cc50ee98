/*
 * Holds the slides in a deque that Gallery rotates to step through them.
 */
package org.galrevio.app.fx.controls.gallery;

import java.util.LinkedList;

public class GalleryModel {

    private final LinkedList<Slide> slideList = new LinkedList<>();

    public LinkedList<Slide> getSlideList() {
        return slideList;
    }
}
