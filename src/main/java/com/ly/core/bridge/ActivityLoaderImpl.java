/*
 * Forwards each Android activity lifecycle and event callback it receives to the matching static
 * method of ActivityLoader, passing the activity and every other argument through unchanged. It
 * holds no state and adds no checks, so call order, threading and null handling are left to the
 * caller and to ActivityLoader. POFactory creates one instance and hands it out as
 * IActivityLoader.
 */
package com.ly.core.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ly.core.ActivityLoader;

/**
 * Implements IActivityLoader so callers can depend on the interface while this class binds it to
 * the static ActivityLoader entry points.
 */
public class ActivityLoaderImpl implements IActivityLoader {
    @Override
    public void onCreate(Activity activity) {
        ActivityLoader.onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        ActivityLoader.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        ActivityLoader.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        ActivityLoader.onDestroy(activity);
    }

    @Override
    public void onStart(Activity activity){
        ActivityLoader.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity){
        ActivityLoader.onRestart(activity);
    }

    @Override
    public void onStop(Activity activity){
        ActivityLoader.onStop(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent){
        ActivityLoader.onNewIntent(activity, intent);
    }

    @Override
    public void onBackPressed(Activity activity){
        ActivityLoader.onBackPressed(activity);
    }

    @Override
    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data){
        // requestCode, resultCode and data pass straight through, so matching a result to its
        // request is left to ActivityLoader.
        ActivityLoader.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Activity activity,Configuration config){
        ActivityLoader.onConfigurationChanged(activity, config);
    }

    @Override
    public void onRestoreInstanceState(Activity activity,Bundle savedInstanceState){
        ActivityLoader.onRestoreInstanceState(activity, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Activity activity,Bundle bundle){
        ActivityLoader.onSaveInstanceState(activity, bundle);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus){
        ActivityLoader.onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions, int[] grantResults){
        // The permissions and grantResults arrays are handed over as the same references, not
        // copied.
        ActivityLoader.onRequestPermissionsResult(activity,requestCode, permissions, grantResults);
    }
}
