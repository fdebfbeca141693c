package com.ly.core.miniapp;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView set up to run a web game: JavaScript and DOM storage on, links load inside the view.
 */
public class MiniAppWebView extends WebView {

    public MiniAppWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Without a WebViewClient, a clicked link would be handed to another app instead of
        // loading in this view.
        setWebViewClient(new WebViewClient());
    }
}
