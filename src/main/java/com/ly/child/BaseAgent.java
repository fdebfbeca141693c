package com.ly.child;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ly.core.base.BaseAgentWrapper;

/**
 * Base of every plug-in agent. The lifecycle hooks do nothing here; an agent overrides the ones
 * its SDK needs. Each concrete agent must have a public static getInstance().
 */
public abstract class BaseAgent extends BaseAgentWrapper {

    /**
     * Whether the agent's dangerous permissions are granted; an agent needing none has them all.
     */
    public boolean checkNecessaryPermission() {
        // Defaults to true, so an agent that asks for no dangerous permission counts as ready.
        return true;
    }

    /**
     * Returns true when the agent handled the back key.
     */
    public boolean onBackPressed(Activity activity) {
        // Defaults to false, which leaves the back key unhandled by this agent.
        return false;
    }

    public void applicationAttachBaseContext(Application application, Context baseContext) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * Request codes for activities the SDK starts come from
     * ActivityLoader.getNewStartActivityRequestCode, so they begin at 0x2001.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }
}
