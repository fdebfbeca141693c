/*
 * Hosts one mini game in a MiniAppWebView added to the layout's webview container. onCreate
 * rebuilds a MiniAppInfo from the Intent extras written by MiniApp.openMiniApp, labels the recents
 * entry with the app name, and loads the game URL. On Lollipop and later, when an icon URL is
 * present, a background thread downloads the icon and resets the task description with it.
 */
package com.ly.core.miniapp;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ly.utils.BitmapUtil;
import com.lyres.R;

public class MiniAppActivity extends Activity {
    public ViewGroup mWebviewLayout;
    public MiniAppWebView mWebView;
    public MiniAppInfo mMiniAppInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_h5env);

        mWebviewLayout = (ViewGroup) findViewById(R.id.webviewLayout);
        mWebView = new MiniAppWebView(this);
        mWebviewLayout.addView(mWebView);

        Intent intent = this.getIntent();
        mMiniAppInfo = new MiniAppInfo();
        mMiniAppInfo.appId = intent.getStringExtra("appId");
        mMiniAppInfo.appName = intent.getStringExtra("appName");
        mMiniAppInfo.version = intent.getStringExtra("version");
        mMiniAppInfo.iconUrl = intent.getStringExtra("iconUrl");
        mMiniAppInfo.url = intent.getStringExtra("url");
        mMiniAppInfo.down_url = intent.getStringExtra("down_url");

        // setTaskDescription needs API 21; when the name is empty, neither the label nor the icon
        // is set.
        if (!TextUtils.isEmpty(mMiniAppInfo.appName) &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setTaskDescription(new ActivityManager.TaskDescription(mMiniAppInfo.appName));

            if (!TextUtils.isEmpty(mMiniAppInfo.iconUrl)) {
                // The download runs off the main thread, so the name-only label shows first; if
                // the fetch returns null, that label stays.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = BitmapUtil.getBitmapFromHttp(mMiniAppInfo.iconUrl);
                        if (bitmap != null) {
                            MiniAppActivity.this.setTaskDescription(
                                    new ActivityManager.TaskDescription(mMiniAppInfo.appName, bitmap));
                        }
                    }
                }).start();
            }
        }

        // An empty url leaves the web view blank and shows a toast, but the activity stays open.
        if (!TextUtils.isEmpty(mMiniAppInfo.url)) {
            mWebView.loadUrl(mMiniAppInfo.url);
        } else {
            Toast.makeText(this, "加载小游戏失败", Toast.LENGTH_SHORT).show();
        }
    }
}
