/*
 * Declares the two calls a crash-report agent must implement: tagging the user's current scene
 * with an int, and reporting one exception.
 */
package com.ly.child;

import android.content.Context;

/**
 * Base for a crash-report agent.
 */
public abstract class BaseCrashAgent extends BaseAgent {

    public abstract void setUserSceneTag(Context context, int userSceneTag);

    public abstract void reportException(Context context, int dataType, String crashType,
                                         String crashMessage, String crashDetail);
}
