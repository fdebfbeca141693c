/*
 * Holds, in one final field, the text passed to BaseShareAgent.shareText.
 */
package com.ly.child.share.media;

/**
 * Text to share.
 */
public class TextMedia {
    public final String text;

    public TextMedia(String text) {
        this.text = text;
    }
}
