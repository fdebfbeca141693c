/*
 * Static helpers for process, screen and density facts. init() records the current process name,
 * decides whether this is the main process and reads the manifest orientation of the start
 * activity. The getters then return those cached values, which keep their defaults (null, true,
 * portrait) until init runs, or keep whatever was set before a failure. The other methods read
 * orientation from the live Configuration, convert between dp and px with the system density, and
 * look up a process name by pid.
 */
package com.ly.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.ly.core.AM;
import com.ly.core.ApplicationLoader;
import com.ly.core.SdkManager;

import java.util.List;

public class AppUtils {
    public static final String TAG = "AppUtils";
    /**
     * Stays portrait unless init finds the start activity in the manifest.
     */
    public static int mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private static String mProcessName = null;
    private static boolean mIsMainProcess = true;

    public static void init(Context context) {
        try {
            String packageName = context.getPackageName();
            Log.d(TAG, "packageName = " + packageName);
            mProcessName = getProcessName(context);
            Log.d(TAG, "processName = " + mProcessName);
            // The main process is the one whose name equals the package name.
            mIsMainProcess = TextUtils.equals(mProcessName, packageName);
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            // Also counts as main when the name matches the application's manifest process name,
            // which can differ from the package name.
            if (!mIsMainProcess) {
                String manifestProcessName = packageInfo.applicationInfo.processName;
                if (TextUtils.equals(mProcessName, manifestProcessName)) {
                    mIsMainProcess = true;
                }
            }
            // take the orientation declared for the start activity in the manifest
            ActivityInfo[] activityInfos = packageInfo.activities;
            // If several entries match, the last one wins; if no activities are declared, the
            // array is null and the resulting exception is swallowed below, leaving the default
            // orientation.
            for (ActivityInfo activityInfo : activityInfos) {
                if (activityInfo.name.equals(AM.getStartActivityClass().getName())) {
                    mScreenOrientation = activityInfo.screenOrientation;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the system density, so no Context is needed; at density 2.75, 16 dp gives 44 px and
     * px2dp(100) gives 36 (100/2.75 = 36.36, rounded).
     */
    public static int dp2px(float dpValue) {
        Resources r = Resources.getSystem();
        final float scale = r.getDisplayMetrics().density;
        return Math.round(dpValue * scale);
    }

    public static int px2dp(float pxValue) {
        Resources r = Resources.getSystem();
        final float scale = r.getDisplayMetrics().density;
        return Math.round(pxValue / scale);
    }

    public static int getScreenOrientation() {
        return mScreenOrientation;
    }

    public static boolean isScreenPortrait() {
        return isScreenPortrait(SdkManager.getInstance().getCurrentActivity());
    }

    /**
     * Anything not landscape, including an undefined orientation, is reported as portrait.
     */
    public static int getScreenOrientation(Context context) {
        Configuration newConfig = context.getResources().getConfiguration();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Only ORIENTATION_PORTRAIT counts, so an undefined orientation makes isScreenLandScape return
     * true.
     */
    public static boolean isScreenPortrait(Context context) {
        Configuration newConfig = context.getResources().getConfiguration();
        return newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isScreenLandScape(Context context) {
        return !isScreenPortrait(context);
    }

    public static String getCurrentProcessName() {
        return mProcessName;
    }

    public static boolean isMainProcess() {
        return mIsMainProcess;
    }

    public static String getProcessName(Context context) {
        return getProcessName(context, android.os.Process.myPid());
    }

    /**
     * Returns null when the system gives no process list or when no entry has this pid.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public static boolean isBackground() {
        return ApplicationLoader.mIsBackground;
    }
}
