package com.ly.child.share.media;

/**
 * A video to share, with its title, text and thumbnail.
 */
public class VideoMedia {
    public final String title;
    public final String text;
    public final String video;
    public final String thumbImage;

    /**
     * Argument order is title, text, video, thumbImage, so the thumbnail comes last.
     */
    public VideoMedia(String title, String text, String video, String thumbImage) {
        this.title = title;
        this.text = text;
        this.video = video;
        this.thumbImage = thumbImage;
    }
}
