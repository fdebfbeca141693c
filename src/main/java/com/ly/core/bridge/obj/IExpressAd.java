/*
 * Contract for an express ad. An implementation supplies a ready View and a type code, renders
 * itself given a Context, and supports pause, resume and destroy.
 */
package com.ly.core.bridge.obj;

import android.content.Context;
import android.view.View;

public interface IExpressAd {
	
	/** 
	 * 获取广告单元
	 * */
	public View getAdView();
	
	/** 
	 * 获取广告单元类型
	 * */	
	public int getExpressType();
	
	/** 
	 * 渲染广告
	 * */	
	public void render(Context context);
	
	/** pause */
	public void pause();
	/** resume */
	public void resume();
	/** destroy */
	public void destroy();
}
