package com.ly.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.ly.core.ui.SpAActivity;

/**
 * Names the activity classes the SDK starts or compares against.
 */
public class AM {

    public static Class<?> getSplashAdActivityClass() {
        return SpAActivity.class;
    }

    /**
     * The game's launcher activity, as the package manager reports it; null when there is none.
     */
    public static Class<?> getStartActivityClass() {
        // The launcher is looked up again on every call, not cached.
        Application application = SdkManager.getInstance().getApplication();
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        ComponentName component = intent.getComponent();
        try {
            // Passing false loads the class without running its static initialisers.
            return Class.forName(component.getClassName(), false, SdkManager.getInstance().getClassLoader());
        } catch (ClassNotFoundException e) {
            // A launcher named in the manifest but missing from this class loader also gives null.
            return null;
        }
    }
}
