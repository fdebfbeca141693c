/*
 * Implements ISdkApi as a thin bridge. Every method forwards to the SdkManager singleton, except
 * setCheckSignature, which only writes the static SysConfig.sCheckSignature flag. Methods that
 * need a Context fetch the application context from SdkManager, so callers never pass one. Calls
 * that take a callback wrap the caller's bridge callback in an anonymous SdkManager callback that
 * relays each event unchanged. As a result, callers only deal with the callback types in
 * com.ly.core.bridge.callback.
 */
package com.ly.core.bridge;

import android.app.Activity;
import android.content.Context;

import com.ly.core.SdkManager;
import com.ly.core.bridge.callback.ExitGameCallback;
import com.ly.core.bridge.callback.GetAntiAddictionInfoCallback;
import com.ly.core.utils.SysConfig;

public class SdkApiImpl implements ISdkApi {

	@Override
	public void setCheckSignature(boolean checkSignature) {
		// Writes a static field, so the setting is shared by every SdkApiImpl instance.
		SysConfig.sCheckSignature = checkSignature;
	}

	@Override
	public void init(Activity activity) {
		SdkManager.getInstance().init(activity);
	}

	@Override
	public boolean checkAppInstalled(String packageName) {
		return SdkManager.getInstance().checkAppInstalled(packageName);
	}	
	
	@Override
	public void showToast(String message) {
		SdkManager.getInstance().showToast(message);
	}

	@Override
	public boolean isExitGame() {
		return SdkManager.getInstance().isExitGame();
	}

	@Override
	public void openExitGame(Activity activity, final ExitGameCallback exitGameCallback) {
		// The callback is captured, not checked: a null exitGameCallback fails only when
		// SdkManager later reports the choice.
		SdkManager.getInstance().openExitGame(activity, new SdkManager.ExitGameCallback() {
	            
	            @Override
	            public void onExitGame(boolean confirmExit) {
	                exitGameCallback.onExitGame(confirmExit);
	            }
	        });
	}

	@Override
	public void doGetAntiAddictionInfo(Activity activity, final GetAntiAddictionInfoCallback getAntiAddictionInfoCallback) {
		// Both outcomes are relayed as they arrive: onSuccess with the name and age, onFailure
		// with SdkManager's int flag, which is not interpreted here.
		SdkManager.getInstance().doGetAntiAddictionInfo(activity, new SdkManager.GetAntiAddictionInfoCallback() {

			@Override
			public void onSuccess(String realname, int age) {
				getAntiAddictionInfoCallback.onSuccess(realname, age);
			}

			@Override
			public void onFailure(int flag) {
				getAntiAddictionInfoCallback.onFailure(flag);
			}
		});
	}
	
	@Override
	public boolean openSysWebBrowser(String url) {
		// The application context, not an activity, is handed on here and in the vibrator and
		// clipboard calls below.
		Context context = SdkManager.getInstance().getApplicationContext();
		return SdkManager.getInstance().openSysWebBrowser(context, url);
	}

	@Override
	public boolean hasVibrator() {
		Context context = SdkManager.getInstance().getApplicationContext();
		return SdkManager.getInstance().hasVibrator(context);
	}

	@Override
	public void vibrate(int milliseconds, int amplitude) {
		Context context = SdkManager.getInstance().getApplicationContext();
		SdkManager.getInstance().vibrate(context, milliseconds, amplitude);
	}

	@Override
	public void cancelVibrate() {
		Context context = SdkManager.getInstance().getApplicationContext();
		SdkManager.getInstance().cancelVibrate(context);
	}
	
	@Override
	public boolean copyToClipboard(String text) {
		Context context = SdkManager.getInstance().getApplicationContext();
		return SdkManager.getInstance().copyToClipboard(context, text);
	}

	@Override
	public void openUserAgreement() {
		Context context = SdkManager.getInstance().getApplicationContext();
		// openUI receives 1 here and 2 in openPrivacyPolicy; the two methods differ only in that
		// argument.
		SdkManager.getInstance().openUI(context, 1);
	}
	
	@Override
	public void openPrivacyPolicy() {
		Context context = SdkManager.getInstance().getApplicationContext();
		SdkManager.getInstance().openUI(context, 2);
	}
	
	@Override
	public boolean isAgreeUserAgreement() {
		return SdkManager.getInstance().isAgreeUserAgreement();
	}
	
	@Override
	public void setUserAgreement(boolean flag) {
		SdkManager.getInstance().setUserAgreement(flag);
	}
}
