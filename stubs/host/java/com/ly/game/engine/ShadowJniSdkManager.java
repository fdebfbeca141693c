// Stand-in for the game's C++ engine: the native methods of JniSdkManager (see Engine).
package com.ly.game.engine;

import com.ly.core.nativ.JniSdkManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric these replace JniSdkManager's native methods: nativeInit loads the agreement
 * flag and the device info, nativeFirstActivityInit starts EngineAds, nativeUpdate ticks Engine,
 * splash and agreement state live in Engine, and most others only log.
 */
@Implements(JniSdkManager.class)
public class ShadowJniSdkManager {

    @Implementation
    protected static void nativeInit(int versionCode) {
        Engine.log("nativeInit versionCode=" + versionCode + " appId=" + Engine.config().getProperty("appId"));
        Engine.agreeUserAgreement = Engine.flag("agreeUserAgreement");
        Engine.initDeviceInfo();
    }

    @Implementation
    protected static void nativeFirstActivityInit() {
        Engine.log("nativeFirstActivityInit");
        EngineAds.start();
    }

    @Implementation
    protected static void nativeUpdate() {
        Engine.update();
    }

    @Implementation
    protected static boolean nativeIsAgreeUserAgreement() {
        return Engine.agreeUserAgreement;
    }

    @Implementation
    protected static void nativeOnBecameForeground() {
        Engine.log("nativeOnBecameForeground");
    }

    @Implementation
    protected static void nativeOnBecameBackground() {
        Engine.log("nativeOnBecameBackground");
    }

    @Implementation
    protected static void nativeSetSplashScreen(boolean enable) {
        Engine.splashShowing = enable;
        Engine.log("nativeSetSplashScreen " + enable);
    }

    @Implementation
    protected static void nativeOnSplashScreenFinish() {
        Engine.log("nativeOnSplashScreenFinish");
    }

    /** The engine keeps the answer and tells Java's listeners of the change. */
    @Implementation
    protected static void nativeSetUserAgreement(boolean isAgree) {
        Engine.agreeUserAgreement = isAgree;
        Engine.log("nativeSetUserAgreement " + isAgree);
        JniSdkManager.onUserAgreementChanged(isAgree);
    }

    @Implementation
    protected static void nativeOnExitGame(boolean isConfirmExit) {
        Engine.log("nativeOnExitGame " + isConfirmExit);
    }

    @Implementation
    protected static void nativeGetAntiAddictionInfoResult(int resultCode, String realName, int age) {
        Engine.log("nativeGetAntiAddictionInfoResult " + resultCode + " " + realName + " " + age);
    }

    @Implementation
    protected static void nativeOnJumpMarketReturn(boolean succ) {
        Engine.log("nativeOnJumpMarketReturn " + succ);
    }

    @Implementation
    protected static void nativeOnOpenMiniAppReturn(boolean succ) {
        Engine.log("nativeOnOpenMiniAppReturn " + succ);
    }
}
