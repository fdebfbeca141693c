package com.ly.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ly.core.account.AccountManager;
import com.ly.core.ads.AdManager;
import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.base.BaseManager;
import com.ly.core.crash.CrashManager;
import com.ly.core.market.MarketManager;
import com.ly.core.pay.PayManager;
import com.ly.core.share.ShareManager;

/**
 * Application side of the host's lifecycle: sets up SdkManager and every manager, and tracks
 * whether any activity of the app is started.
 */
public class ApplicationLoader {
    /** True once no activity of the app is started any more, until one starts again. */
    public static boolean mIsBackground = false;

    /** Market first, so its account and pay agents exist before the other managers run. */
    static BaseManager[] getManagers() {
        // Builds a new array on each call; this order is the order in which every lifecycle
        // callback reaches the managers.
        return new BaseManager[] {
                MarketManager.getInstance(), AccountManager.getInstance(), PayManager.getInstance(),
                ShareManager.getInstance(), AdManager.getInstance(), AnalyticsManager.getInstance(),
                CrashManager.getInstance()
        };
    }

    public static void attachBaseContext(Application application, Context base) {
        // In both attachBaseContext and onCreate, SdkManager is set up before any manager.
        SdkManager.getInstance().applicationAttachBaseContext(application, base);
        for (BaseManager manager : getManagers()) {
            manager.applicationAttachBaseContext(application, base);
        }
    }

    public static void onCreate(Application application) {
        SdkManager.getInstance().applicationOnCreate(application);
        for (BaseManager manager : getManagers()) {
            manager.applicationOnCreate(application);
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // activities of this application that are started
            private int mStartedActivityCount = 0;

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts starts and stops, not creations; moving between activities starts the new
                // one before the old one stops, so the count stays above 0.
                mStartedActivityCount++;
                // mIsBackground starts false, so the first activity start does not report a return
                // to the foreground.
                if (mIsBackground) {
                    mIsBackground = false;
                    SdkManager.getInstance().onBecameForeground();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStartedActivityCount--;
                // Fires only when the last started activity stops.
                if (mStartedActivityCount == 0) {
                    mIsBackground = true;
                    SdkManager.getInstance().onBecameBackground();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Nothing in the SDK or its agents reacts to memory or configuration changes of the app. */
    public static void onLowMemory(Application application) {
    }

    public static void onTrimMemory(Application application, int level) {
    }

    public static void onConfigurationChanged(Application application, Configuration newConfig) {
    }
}
