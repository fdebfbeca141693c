/*
 * Hosts a splash ad in a full-screen activity. It looks up an ad parameter object by the "id"
 * extra, waits one second, then passes a bridge to the parameter's callback so ad code can draw
 * into the root frame and control a close timeout. A Handler carries message 0 (show) and message
 * 1 (close). Closing takes two steps gated by canJump, so a close requested while the activity is
 * paused takes effect on the next resume. On destroy, pending messages are dropped and the
 * callback's onClose runs.
 */
package com.ly.core.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ly.child.ads.SplashBridge;
import com.ly.core.ads.AdManager;
import com.ly.core.ads.SplashAdParam;
import com.ly.core.utils.ResUtil;

public class SpAActivity extends Activity {
    private static final String TAG = "lyads";

    private SplashAdParam mSplashAdParam;

    private FrameLayout mRootLayout;

    private boolean mIsDestroyed = false;

    private boolean isShown = false;

    private Handler mHandler;

    private boolean canJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = getIntent().getIntExtra("orientation", 0);
        // An orientation of 0, which is also the default when the extra is missing, gives
        // portrait; any other value gives landscape.
        setRequestedOrientation((0 == orientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setTheme(ResUtil.getStyleId("ly_SplashTheme"));
        mRootLayout = new FrameLayout(this);
        setContentView(mRootLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // finish() inside onCreate skips onResume, so mHandler stays null on this path, which is
        // why onDestroy checks it.
        if (!initParams()) {
            finish();
            return;
        }
        // Created on the main thread without a Looper argument, so messages are handled on the
        // main thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        show();
                        break;
                    case 1:
                        close();
                        break;
                    default:
                        break;
                }
            }
        };
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private void show() {
        // onResume can reschedule message 0, so this guard keeps the ad from being shown twice.
        if (isShown) {
            return;
        }
        try {
            // Set before the callback runs, so a failure is not retried by a later message 0.
            isShown = true;
            // A default 5000 ms close is armed before onShow; ad code can replace or clear it
            // through the bridge.
            setTimeout(5000);
            SplashBridge splashBridge = new SplashBridge() {
                @Override
                public Activity getActivity() {
                    return SpAActivity.this;
                }

                @Override
                public ViewGroup getRootView() {
                    return SpAActivity.this.getRootView();
                }

                @Override
                public void setTimeout(long millis) {
                    SpAActivity.this.setTimeout(millis);

                }

                @Override
                public void clearTimeout() {
                    SpAActivity.this.clearTimeout();
                }

                @Override
                public void close() {
                    SpAActivity.this.close();
                }
            };
            mSplashAdParam.splashCallback.onShow(splashBridge);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            mSplashAdParam.splashCallback.onFail();
            finish();
        }
    }

    private void setTimeout(long millis) {
        // Only one close message is pending at a time: setTimeout(5000) followed by
        // setTimeout(3000) closes 3 s after the second call.
        clearTimeout();
        mHandler.sendEmptyMessageDelayed(1, millis);
    }

    private void clearTimeout() {
        mHandler.removeMessages(1);
    }

    private boolean initParams() {
        try {
            // A missing id reads as -1; a null parameter or any thrown error makes onCreate finish
            // the activity.
            int id = getIntent().getIntExtra("id", -1);
            mSplashAdParam = AdManager.getInstance().fetchSplashAdParam(id);
            if (mSplashAdParam == null) {
                return false;
            }
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }

    public FrameLayout getRootView() {
        return mRootLayout;
    }

    /**
     * The first call while canJump is false only arms canJump; a later call finishes. For example,
     * a timeout during a pause arms it, and the next onResume calls close() again, which finishes.
     */
    public void close() {
        if (mIsDestroyed) {
            return;
        }
        if (canJump) {
            mIsDestroyed = true;
            finish();
        } else {
            canJump = true;
        }
    }


    @Override
    protected void onPause() {
        // Passing 0 for both animations turns off the transition animation.
        overridePendingTransition(0, 0);
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the ad has not been shown yet, resuming replaces the one-second delay with a 30 ms
        // one.
        if (!isShown) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 30);
        }

        if (canJump) {
            close();
        }
        canJump = true;
    }

    @Override
    protected void onDestroy() {
        // Set first so that a close() arriving during teardown does nothing.
        mIsDestroyed = true;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mSplashAdParam != null) {
            mSplashAdParam.splashCallback.onClose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming these keys keeps the user from leaving with them while the splash is up.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
