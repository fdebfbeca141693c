/*
 * Declares platform SDK services: setup with an activity, user agreement and privacy pages with
 * consent state, signature checking, anti-addiction info and exit-game flows reported through
 * callbacks, plus clipboard, browser, vibration, toast and app-installed helpers.
 */
package com.ly.core.bridge;

import android.app.Activity;

import com.ly.core.bridge.callback.ExitGameCallback;
import com.ly.core.bridge.callback.GetAntiAddictionInfoCallback;

public interface ISdkApi {
    public void init(Activity activity);
    public void openUserAgreement(); // 打开用户协议
    public void openPrivacyPolicy(); // 打开隐私政策
    public void setUserAgreement(boolean enabled); // 设置用户协议状态
    public boolean isAgreeUserAgreement(); // 是否同意用户协议
    public void setCheckSignature(boolean enabled);

    /**
     * The result arrives through the given callback rather than a return value, as with
     * openExitGame below.
     */
    public void doGetAntiAddictionInfo(Activity activity, GetAntiAddictionInfoCallback getAntiAddictionInfoCallback);
    public boolean isExitGame();
    public void openExitGame(Activity activity, ExitGameCallback exitGameCallback);

    public boolean copyToClipboard(String text);

    public boolean openSysWebBrowser(String url);

    public boolean hasVibrator();
    public boolean checkAppInstalled(String packageName);

    public void showToast(String msg);
    /**
     * Takes a duration in milliseconds and an amplitude; cancelVibrate stops vibration.
     */
    public void vibrate(int milliseconds, int amplitude);
    public void cancelVibrate();

}
