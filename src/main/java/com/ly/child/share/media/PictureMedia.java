package com.ly.child.share.media;

/**
 * A picture to share.
 */
public class PictureMedia {
    public final String image;

    /**
     * The image is stored as given, with no check for null or empty.
     */
    public PictureMedia(String image) {
        this.image = image;
    }
}
