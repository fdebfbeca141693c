/*
 * Shows the user agreement or the privacy policy in a WebView screen inflated from a layout. The
 * two static helpers start the activity with an integer "type" extra of 1 or 2. onCreate uses that
 * type to pick the title and a URL read from SysConfig, falling back to a fixed address when the
 * property is empty. The WebViewClient shows a progress bar while a page loads, keeps http and
 * https navigation inside the WebView and hands any other scheme to an ACTION_VIEW intent.
 */
package com.ly.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ly.core.utils.SysConfig;
import com.lyres.R;

public class UserAgreementActivity extends Activity
{
    /**
     * Returns false instead of throwing when startActivity fails, for example with
     * ActivityNotFoundException if the activity is not declared in the manifest.
     */
    public static boolean openUserAgreement(Context context) {
        try {
            Intent intent = new Intent(context, UserAgreementActivity.class);
            intent.putExtra("type", 1);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same as openUserAgreement but with type 2, which selects the privacy policy.
     */
    public static boolean openPrivacyPolicy(Context context) {
        try {
            Intent intent = new Intent(context, UserAgreementActivity.class);
            intent.putExtra("type", 2);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    private View mClose;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ly_useragreement);
        mTitle = (TextView)findViewById(R.id.ly_useragreement_title);
        mProgressBar = (ProgressBar)findViewById(R.id.ly_useragreement_progressbar);
        mClose = findViewById(R.id.ly_useragreement_close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mWebView = (WebView)findViewById(R.id.ly_useragreement_webview);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url){
                // Hidden when a page finishes and shown again at the next page start, so redirects
                // and links show the bar too.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load web URLs itself.
                if (url.startsWith("http:") || url.startsWith("https:") ) {
                    return false;
                } else {
                    // non-web schemes are handed to other apps
                    try{
                        // Returning true stops the WebView from loading the URL; if no app handles
                        // it, the exception is caught and the method returns false, so the WebView
                        // tries to load it.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With no cache, each opening fetches the current text from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // A missing extra defaults to 1; any value other than 1 or 2 leaves the title unset and
        // loads nothing.
        int type = getIntent().getIntExtra("type", 1);
        if (1 == type) {
            mTitle.setText("用户服务协议");
            String url = SysConfig.getProperty("APP_YHXY");
            // TextUtils.isEmpty treats both null and "" as empty, so a missing property also uses
            // the fallback.
            if (TextUtils.isEmpty(url)) {
                url = "http://www.sample-host.example/agree/user_agreement.html";
            }
            mWebView.loadUrl(url);
        } else if (2 == type) {
            mTitle.setText("隐私保护政策");
            String url =  SysConfig.getProperty("APP_YSZC");
            // An empty or null property falls back to the built-in privacy page address.
            if (TextUtils.isEmpty(url)) {
                url = "https://oss.sample-host.example/docs/privacy.html";
            }
            mWebView.loadUrl(url);
        }
    }
}
