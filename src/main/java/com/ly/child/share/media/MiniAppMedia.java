package com.ly.child.share.media;

/**
 * A mini program to share: its id and page path, with a title, text and thumbnail.
 */
public class MiniAppMedia {
    public final String title;
    public final String text;
    public final String thumbImage;
    public final String miniAppId;
    public final String path;

    /**
     * Fields are final and stored as given; null is not checked.
     */
    public MiniAppMedia(String title, String text, String thumbImage, String miniAppId, String path) {
        this.title = title;
        this.text = text;
        this.thumbImage = thumbImage;
        this.miniAppId = miniAppId;
        this.path = path;
    }
}
