/*
 * Static entry points that the host activity forwards its lifecycle callbacks to. Most callbacks
 * loop over ApplicationLoader.getManagers() in that list's fixed order. onCreate and onResume tell
 * SdkManager first, while onDestroy tells it last, after the managers. The first creation of the
 * launcher activity also lays an icon view over it and tells the engine that a splash is up;
 * removeSplashScreen later removes that view on the UI thread and tells the engine it finished.
 * Static fields keep the splash state and a request-code counter across activities.
 */
package com.ly.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ly.core.ads.AdManager;
import com.ly.core.base.BaseManager;
import com.ly.core.nativ.JniSdkManager;
import com.ly.core.nativ.JniSysConfig;
import com.ly.core.utils.SysConfig;
import com.ly.core.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity side of the host's lifecycle: passes each callback to SdkManager and every manager,
 * shows the splash screen over the start activity and asks for missing dangerous permissions.
 */
public class ActivityLoader {
    /**
     * onRequestPermissionsResult matches this code to know that an answer came from
     * checkPermission's request and not from some other one.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x1F00;

    /**
     * Counter behind getNewStartActivityRequestCode. It starts above PERMISSION_REQUEST_CODE
     * (0x1F00), so the codes it hands out begin at 0x2001 and never collide with the permission
     * code.
     */
    private static int sStartActivityRequestCode = 0x2000;
    /**
     * The splash overlay while it is shown; it is null before setSplashScreen and again after
     * removeSplashScreen.
     */
    private static View sSplashView = null;
    /**
     * Static, so a recreated launcher activity (for example after a rotation) does not get a
     * second splash.
     */
    private static boolean sSplashShown = false;

    public static void onCreate(Activity activity) {
        // SdkManager sees the new activity before any manager does.
        SdkManager.getInstance().activityOnCreate(activity);
        for (BaseManager manager : ApplicationLoader.getManagers()) {
            manager.activityOnCreate(activity);
        }
        // getStartActivityClass may return null, and then nothing matches and no splash is shown.
        // The comparison is exact class equality, so a subclass of the launcher activity does not
        // match.
        if (!sSplashShown && activity.getClass() == AM.getStartActivityClass()) {
            sSplashShown = true;
            setSplashScreen(activity);
        }
        SysConfig.initMDIDInfo(null);
    }

    public static void onResume(Activity activity) {
        SdkManager.activityOnResume(activity);
        for (BaseManager manager : ApplicationLoader.getManagers()) {
            manager.activityOnResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        for (BaseManager manager : ApplicationLoader.getManagers()) {
            manager.activityOnPause(activity);
        }
    }

    public static void onDestroy(Activity activity) {
        for (BaseManager manager : ApplicationLoader.getManagers()) {
            manager.activityOnDestroy(activity);
        }
        // This is the reverse of onCreate's order: the managers let go of the activity before
        // SdkManager does.
        SdkManager.getInstance().activityOnDestroy(activity);
    }

    public static void onStart(Activity activity) {
        for (BaseManager manager : ApplicationLoader.getManagers()) {
            manager.activityOnStart(activity);
        }
    }

    public static void onRestart(Activity activity) {
        for (BaseManager manager : ApplicationLoader.getManagers()) {
            manager.activityOnRestart(activity);
        }
    }

    public static void onStop(Activity activity) {
        for (BaseManager manager : ApplicationLoader.getManagers()) {
            manager.activityOnStop(activity);
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        for (BaseManager manager : ApplicationLoader.getManagers()) {
            manager.activityOnNewIntent(activity, intent);
        }
    }

    /** Ad agents hear the back key through AdManager.onBackPressed, the other agents directly. */
    public static void onBackPressed(Activity activity) {
        for (BaseManager manager : ApplicationLoader.getManagers()) {
            // AdManager is skipped in the loop because it is called on its own below, so it never
            // hears the key twice.
            if (manager != AdManager.getInstance()) {
                manager.activityOnBackPressed(activity);
            }
        }
        // It runs after every other manager, whether or not any of them handled the key.
        AdManager.getInstance().onBackPressed(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (BaseManager manager : ApplicationLoader.getManagers()) {
            manager.activityOnActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        for (BaseManager manager : ApplicationLoader.getManagers()) {
            manager.activityOnConfigurationChanged(activity, newConfig);
        }
    }

    public static void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        for (BaseManager manager : ApplicationLoader.getManagers()) {
            manager.activityOnRestoreInstanceState(activity, savedInstanceState);
        }
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        for (BaseManager manager : ApplicationLoader.getManagers()) {
            manager.activityOnSaveInstanceState(activity, outState);
        }
    }

    /** The game window getting focus back, after an ad closed for example, resets the game's focus. */
    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        // A loss of focus is ignored; only a gain triggers the reset.
        if (hasFocus) {
            AdManager.getInstance().resetGameFocus();
        }
    }

    /** The engine's device info is read again once the player has answered the permission request. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes, including those from getNewStartActivityRequestCode, are ignored.
        // The engine refresh runs whatever the player granted or denied.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            JniSysConfig.nativeInitDeviceInfo();
        }
    }

    public static int getNewStartActivityRequestCode() {
        // Pre-increment, so the first call returns 0x2001 and each later call returns one more.
        return ++sStartActivityRequestCode;
    }

    /** Asks for the manifest's dangerous permissions that are not granted yet. */
    public static void checkPermission() {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        // Runtime permission requests exist only from API level M (23); below that, permissions
        // are granted at install time. With no current activity there is nothing to ask from.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> missing = new ArrayList<>();
        PackageManager pm = activity.getPackageManager();
        String[] requested = null;
        try {
            // GET_PERMISSIONS fills requestedPermissions with the manifest's uses-permission
            // entries. It stays null when the manifest asks for none, or when the lookup fails,
            // and the loop condition covers both cases.
            requested = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        for (int i = 0; requested != null && i < requested.length; i++) {
            try {
                PermissionInfo permissionInfo = pm.getPermissionInfo(requested[i], 0);
                // The mask drops the flag bits so that only the base level is compared; for
                // example, dangerous combined with an extra flag still masks to
                // PROTECTION_DANGEROUS. A dangerous permission that is already granted is not
                // asked for again.
                if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
                        && activity.checkSelfPermission(requested[i]) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(requested[i]);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // a permission the system does not define is not a dangerous one
            }
        }
        if (!missing.isEmpty()) {
            // The answer comes back through onRequestPermissionsResult with this code.
            activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    /** Covers the start activity with the app icon until the engine calls removeSplashScreen. */
    private static void setSplashScreen(Activity activity) {
        // The overlay is added on top of the activity's own content. It fills the content area,
        // with the app's launcher icon centred on black.
        FrameLayout splash = new FrameLayout(activity);
        splash.setBackgroundColor(Color.BLACK);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(activity.getApplicationInfo().icon);
        splash.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        activity.addContentView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        sSplashView = splash;
        // The engine is told the splash is up; its matching removeSplashScreen call ends it.
        JniSdkManager.nativeSetSplashScreen(true);
    }

    public static void removeSplashScreen() {
        // View changes must happen on the UI thread, so the work is posted there whatever thread
        // calls this.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This guards against a second call, or a call when no splash was ever shown; in
                // either case the engine is not told again.
                if (sSplashView == null) {
                    return;
                }
                // The parent can already be null if the view was detached, so removal is skipped
                // then.
                ViewGroup parent = (ViewGroup) sSplashView.getParent();
                if (parent != null) {
                    parent.removeView(sSplashView);
                }
                sSplashView = null;
                // The engine hears that the splash finished only after the view is gone.
                JniSdkManager.nativeOnSplashScreenFinish();
            }
        });
    }
}
