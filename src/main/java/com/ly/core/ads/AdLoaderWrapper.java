/*
 * Base for loaders that request several ads at once. loadAd reads loadCount (default 1), reqWidth
 * and reqHeight (default 0) from the params and calls load. Results go to AdManager together with
 * this wrapper.
 */
package com.ly.core.ads;

import android.content.Context;

import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdStatus;

import java.util.List;

public abstract class AdLoaderWrapper {
	protected AdParam adParam = null;
	protected AdStatus status = AdStatus.Inited;
	
	public AdLoaderWrapper(AdParam adParam) {
		this.adParam = adParam;
	}
	public AdParam getAdParam() {
		return adParam;
	}
	
	protected String getAppId() {
		return adParam.getAppId();
	}
	protected String getAppKey() {
		return adParam.getAppKey();
	}
	protected String getAdPlacementId() {
		return adParam.getAdPlacementId();
	}
	
	
	protected abstract void load(Context context, int reqWidth, int reqHeight, int loadCount);
	
	public void loadAd(Context context) {
		// Loading is accepted, so a second loadAd while loading calls load again. The callbacks
		// below never change status, so it stays Loading unless a subclass sets it.
		if (status == AdStatus.Inited ||
				status == AdStatus.Loading ||
				status == AdStatus.LoadFail
				) {
		}
		else {
			onLoadFail(new AdError(1001, "加载广告状态错误"));
			return;
		}
		status = AdStatus.Loading;
		
		int loadCount = adParam.getParamInt("loadCount", 1);
		int reqWidth = adParam.getParamInt("reqWidth", 0);
		int reqHeight = adParam.getParamInt("reqHeight", 0);
		load(context, reqWidth, reqHeight, loadCount);
	}
	
	
	public void onLoadSuccess(List<Object> adList) {
		AdManager.getInstance().onAdLoadSuccess(this, adList);
	}
	public void onLoadFail(AdError adError) {
		AdManager.getInstance().onAdLoadFail(this, adError);
	}

	public final boolean isLoading() {
		return status == AdStatus.Loading;
	}
	public final boolean isLoadSuccess() {
		return status == AdStatus.LoadSuccess;
	}
	public final boolean isLoadFail() {
		return status == AdStatus.LoadFail;
	}
}
