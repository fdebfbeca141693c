// Stand-in for a sign-in plug-in agent (an account SDK signs the player in and knows the player's
// verified real name and age): login signs the stand-in player in at once, and anti-addiction info
// answers with that player's name and age.
package com.ly.account;

import android.app.Activity;

import com.ly.child.BaseAccountAgent;
import com.ly.child.account.LoginInfo;
import com.ly.core.SdkManager;
import com.ly.core.account.AccountManager;

public class StubAccountAgent extends BaseAccountAgent {
    // The stand-in player's verified identity
    private static final String REAL_NAME = "Stub Player";
    private static final int AGE = 20;

    private static StubAccountAgent sInstance;

    private final String mPlatform;

    public static StubAccountAgent getInstance() {
        if (sInstance == null) {
            sInstance = new StubAccountAgent("StubAccount");
        }
        return sInstance;
    }

    /** A store brings its own sign-in under its own platform name. */
    public StubAccountAgent(String platform) {
        mPlatform = platform;
    }

    @Override
    public String getAgentName() {
        return mPlatform;
    }

    @Override
    public String getAccountPlatform() {
        return mPlatform;
    }

    @Override
    protected void onInit(Activity activity) {
        onInitSuccess();
    }

    @Override
    public void login(Activity activity) {
        System.out.println("[account] " + mPlatform + " signed in " + REAL_NAME);
        AccountManager.getInstance().onLoginSuccess(new LoginInfo());
    }

    @Override
    public void doGetAntiAddictionInfo(Activity activity) {
        SdkManager.getInstance().onGetAntiAddictionInfoSuccess(REAL_NAME, AGE);
    }
}
