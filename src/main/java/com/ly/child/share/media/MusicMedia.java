package com.ly.child.share.media;

/**
 * Music to share, with its title, text and thumbnail.
 */
public class MusicMedia {
    public final String title;
    public final String text;
    public final String music;
    public final String thumbImage;

    /**
     * Argument order is title, text, music, thumbImage, so the thumbnail comes last.
     */
    public MusicMedia(String title, String text, String music, String thumbImage) {
        this.title = title;
        this.text = text;
        this.music = music;
        this.thumbImage = thumbImage;
    }
}
