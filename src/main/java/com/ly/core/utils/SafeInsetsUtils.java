package com.ly.core.utils;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Safe insets around the display cutout.
 */
public class SafeInsetsUtils {

    /**
     * The cutout's safe insets of the activity's window; null below Android 9, before the window
     * has insets, or when the screen has no cutout.
     */
    public static Rect getSafeInsets(Activity activity) {
        // This guard is needed because DisplayCutout exists only from Android 9.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        // This is null until the decor view is attached to its window, e.g. during onCreate.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return null;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout == null) {
            return null;
        }
        return new Rect(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
    }
}
