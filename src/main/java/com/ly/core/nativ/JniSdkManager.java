/*
 * Exposes static entry points that forward requests to the SdkManager singleton and pass
 * asynchronous results back through native methods. Most forwarding methods first fetch the
 * current Activity, and when there is none they return false, null or nothing without calling the
 * SDK. Callback objects created here for exit game, anti-addiction info and market return turn SDK
 * outcomes into calls on matching native methods. The other native declarations carry lifecycle,
 * splash screen and user-agreement signals, and their bodies are implemented outside Java.
 */
package com.ly.core.nativ;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ly.core.ActivityLoader;
import com.ly.core.SdkManager;
import com.ly.core.utils.Rect;

public class JniSdkManager {
	public static native void nativeInit(int versionCode);

	public static native void nativeFirstActivityInit();

	public static native void nativeUpdate();

	public static native boolean nativeIsAgreeUserAgreement();

	public static native void nativeOnBecameForeground();

	public static native void nativeOnBecameBackground();

	public static native void nativeSetSplashScreen(boolean enable);
	public static native void nativeOnSplashScreenFinish();
	/**
	 * Splash removal goes to ActivityLoader rather than SdkManager, so it does not depend on a
	 * current Activity.
	 */
	public static void removeSplashScreen() {
		ActivityLoader.removeSplashScreen();
	}

	public static native void nativeSetUserAgreement(boolean isAgree);

	/**
	 * Returns the SDK's Application, typed as Context. getApplicationContext below asks that same
	 * Application for its application context.
	 */
	public static Context getApplication() {
		return SdkManager.getInstance().getApplication();
	}

	public static Context getApplicationContext() {
		return SdkManager.getInstance().getApplication().getApplicationContext();
	}

	/**
	 * Absolute path of the app's internal files directory. It needs no storage permission and is
	 * removed with the app.
	 */
	public static String getWritablePath() {
		return SdkManager.getInstance().getApplication().getFilesDir().getAbsolutePath();
	}

	public static boolean checkAppInstalled(String packageName) {
		return SdkManager.getInstance().checkAppInstalled(packageName);
	}

	public static void showToast(String text) {
		SdkManager.getInstance().showToast(text);
	}

	// 更多游戏
	public static boolean isMoreGame() {
		return SdkManager.getInstance().isMoreGame();
	}

	public static void openMoreGame() {
		SdkManager.getInstance().openMoreGame();
	}

	// 退出游戏
	public static boolean isExitGame() {
		return SdkManager.getInstance().isExitGame();
	}

	/**
	 * The current Activity is fetched and passed straight to SdkManager. The user's choice in the
	 * exit dialog reaches native code as nativeOnExitGame(isConfirmExit).
	 */
	public static void openExitGame() {
		Activity activity = SdkManager.getInstance().getCurrentActivity();
		SdkManager.getInstance().openExitGame(activity, new SdkManager.ExitGameCallback() {
			@Override
			public void onExitGame(boolean isConfirmExit) {
				nativeOnExitGame(isConfirmExit);
			}
		});
	}
	public static native void nativeOnExitGame(boolean isConfirmExit);

	// 实名认证、防沉迷
	public static void doGetAntiAddictionInfo() {
		Activity activity = SdkManager.getInstance().getCurrentActivity();
		if (activity == null) {
			return;
		}
		SdkManager.getInstance().doGetAntiAddictionInfo(activity, new SdkManager.GetAntiAddictionInfoCallback() {
			@Override
			public void onSuccess(String realName, int age) {

				nativeGetAntiAddictionInfoResult(1, realName, age);
			}

			@Override
			public void onFailure(int errCode) {
				nativeGetAntiAddictionInfoResult(errCode, "", -1);
			}
		});
	}
	public static native void nativeGetAntiAddictionInfoResult(int resultCode, String realName, int age);

	// 查看APP SDK信息
	public static void showAppInfo() {
		Activity activity = SdkManager.getInstance().getCurrentActivity();
		if (activity == null) {
			return;
		}
		SdkManager.getInstance().showAppInfo(activity);
	}

	// 应用商店
	public static boolean checkJumpMarket(int jumpType) {
		return SdkManager.getInstance().checkJumpMarket(jumpType);
	}

	/**
	 * Returns whatever SdkManager.jumpMarket returns, or false when there is no Activity. The
	 * callback reports true to nativeOnJumpMarketReturn when the jump returns, and no false report
	 * is made here.
	 */
	public static boolean jumpMarket(int jumpType, String packageName, boolean auto_download) {
		Activity activity = SdkManager.getInstance().getCurrentActivity();
		if (activity == null) {
			return false;
		}
		return SdkManager.getInstance().jumpMarket(activity, new SdkManager.JumpMarketCallback() {
			@Override
			public void onJumpReturn() {
				nativeOnJumpMarketReturn(true);
			}
		}, jumpType, packageName, auto_download);
	}
	public static native void nativeOnJumpMarketReturn(boolean succ);

	// 虚拟盒子
	public static boolean checkJumpVirtualBox() {
		return SdkManager.getInstance().checkJumpVirtualBox();
	}

	/**
	 * Unlike jumpMarket, no callback is given here (the last argument is null), so no native
	 * notification follows the jump.
	 */
	public static boolean jumpVirtualBox(String packageName, String appName, String iconUrl, String downUrl) {
		Activity activity = SdkManager.getInstance().getCurrentActivity();
		if (activity == null) {
			return false;
		}
		return SdkManager.getInstance().jumpVirtualBox(activity, packageName, appName, iconUrl, downUrl, null);
	}

	// 小程序
	public static boolean isOpenMiniApp(int type) {
		return SdkManager.getInstance().isOpenMiniApp(type);
	}

	public static boolean openMiniApp(int type, String miniAppId) {
		Activity activity = SdkManager.getInstance().getCurrentActivity();
		if (activity == null) {
			return false;
		}
		return SdkManager.getInstance().openMiniApp(activity, type, miniAppId);
	}
	public static native void nativeOnOpenMiniAppReturn(boolean succ);

	// 浮窗分享
	public static boolean openWhShare(int type, String title, String desc, String thumb_url, String video_url, String share_url) {
		Activity activity = SdkManager.getInstance().getCurrentActivity();
		if (activity == null) {
			return false;
		}
		return SdkManager.getInstance().openWhShare(activity, type, title, desc, thumb_url, video_url, share_url);
	}

	// 打开系统浏览器
	public static boolean openSysWebBrowser(String url) {
		Activity activity = SdkManager.getInstance().getCurrentActivity();
		if (activity == null) {
			return false;
		}
		return SdkManager.getInstance().openSysWebBrowser(activity, url);
	}

	// App in APP下载
	public static boolean downApp(String appName, String desc, String packageName, String url,boolean showDownloadDialog,boolean autoInstall) {
		Activity activity = SdkManager.getInstance().getCurrentActivity();
		if (activity == null) {
			return false;
		}
		return SdkManager.getInstance().downApp(activity, appName, desc, packageName, url, showDownloadDialog, autoInstall);
	}

	// Vibrator
	public static boolean hasVibrator() {
		Activity activity = SdkManager.getInstance().getCurrentActivity();
		if (activity == null) {
			return false;
		}
		return SdkManager.getInstance().hasVibrator(activity);
	}
	/**
	 * Duration and amplitude are passed unchanged to SdkManager. Nothing happens when there is no
	 * current Activity.
	 */
	public static void vibrate(int milliseconds, int amplitude) {
		Activity activity = SdkManager.getInstance().getCurrentActivity();
		if (activity == null) {
			return;
		}
		SdkManager.getInstance().vibrate(activity, milliseconds, amplitude);
	}
	public static void cancelVibrate() {
		Activity activity = SdkManager.getInstance().getCurrentActivity();
		if (activity == null) {
			return;
		}
		SdkManager.getInstance().cancelVibrate(activity);
	}

	// ClipboardManager
	public static boolean copyToClipboard(String text) {
		Application application = SdkManager.getInstance().getApplication();
		return SdkManager.getInstance().copyToClipboard(application, text);
	}

	public static void openUI(int type) {
		Activity activity = SdkManager.getInstance().getCurrentActivity();
		if (activity == null) {
			return;
		}
		SdkManager.getInstance().openUI(activity, type);
	}

	/**
	 * Informs only the Java-side SDK. nativeSetUserAgreement is the separate native setter.
	 */
	public static void onUserAgreementChanged(boolean isAgree) {
		Activity activity = SdkManager.getInstance().getCurrentActivity();
		if (activity == null) {
			return;
		}
		SdkManager.getInstance().onUserAgreementChanged(activity, isAgree);
	}

	/**
	 * Flattens the SDK's safe-area Rect into a four-element array ordered left, top, right,
	 * bottom. For example, left 0, top 88, right 0, bottom 34 becomes {0, 88, 0, 34}. Returns null
	 * when there is no current Activity or the SDK returns no Rect, so callers must handle null.
	 */
	public static float[] getSafeInsets() {
		Activity activity = SdkManager.getInstance().getCurrentActivity();
		if (activity == null) {
			return null;
		}
		Rect rect = SdkManager.getInstance().getSafeInsets(activity);
		if (rect != null) {
			float[] ret = new float[4];
			ret[0] = rect.left;
			ret[1] = rect.top;
			ret[2] = rect.right;
			ret[3] = rect.bottom;
			return ret;
		} else {
			return null;
		}
	}
}
