package com.ly.child.share.media;

/**
 * A web page to share, with its title, text and thumbnail.
 */
public class WebpageMedia {
    public final String title;
    public final String text;
    public final String url;
    public final String thumbImage;

    /**
     * url comes before thumbImage, unlike MiniAppMedia, where the thumbnail is third.
     */
    public WebpageMedia(String title, String text, String url, String thumbImage) {
        this.title = title;
        this.text = text;
        this.url = url;
        this.thumbImage = thumbImage;
    }
}
