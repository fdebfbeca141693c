/*
 * Declares the activity lifecycle and event hooks a host activity forwards, each taking the
 * Activity first and then the framework callback's own arguments. ActivityLoaderImpl implements it
 * and POFactory hands that implementation out.
 */
package com.ly.core.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IActivityLoader {
    //生命周期方法
    public void onCreate(Activity activity);
    public void onResume(Activity activity);
    public void onPause(Activity activity);
    public void onDestroy(Activity activity);
    public void onStart(Activity activity);

    public void onRestart(Activity activity);
    public void onStop(Activity activity);
    public void onNewIntent(Activity activity, Intent intent);
    public void onBackPressed(Activity activity);

    /**
     * requestCode, resultCode and data mirror the arguments of Activity.onActivityResult.
     */
    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data);
    public void onConfigurationChanged(Activity activity,Configuration newConfig);
    public void onRestoreInstanceState(Activity activity,Bundle savedInstanceState);
    public void onSaveInstanceState(Activity activity,Bundle outState);
    public void onWindowFocusChanged(Activity activity,boolean hasFocus);
    /**
     * permissions and grantResults line up by index, as in the framework callback.
     */
    public void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions, int[] grantResults);

}
