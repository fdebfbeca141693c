package com.ly.child;

import android.app.Activity;

/**
 * Base for a sign-in agent. Results go back through AccountManager.onLoginSuccess / onLoginFail,
 * and anti-addiction info through SdkManager.onGetAntiAddictionInfoSuccess / Fail.
 */
public abstract class BaseAccountAgent extends BaseAgent {

    public abstract String getAccountPlatform();

    public abstract void login(Activity activity);

    /**
     * The answer comes later through SdkManager.onGetAntiAddictionInfoSuccess or Fail, not as a
     * return value.
     */
    public abstract void doGetAntiAddictionInfo(Activity activity);
}
