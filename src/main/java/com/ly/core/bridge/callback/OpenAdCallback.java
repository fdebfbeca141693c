/*
 * Reports a splash ad's load result and its close, noting any click.
 */
package com.ly.core.bridge.callback;

public interface OpenAdCallback {	
	
	/** 开屏广告加载结果 */
	public void onOpenAdResult(boolean success);
	
	/** 开屏广告结束 */
	public void onAdClosed(boolean clickAd);
}
