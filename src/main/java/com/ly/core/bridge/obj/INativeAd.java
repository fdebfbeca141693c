/*
 * Contract for one native ad. It covers typed metadata, image and video URLs and sizes, and
 * separate views for the ad, icon, logo and media. It also defines a render step, registration of
 * containers and click targets, and pause, resume and destroy.
 */
package com.ly.core.bridge.obj;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public interface INativeAd {
	
	/** 
	 * 获取广告单元类型
	 * */
	public int getNativeAdType();
	/** 
	 * 获取媒体类型
	 * */
	public int getMediaType();
	/** 获取标题 */
	public String getTitle();
	/** 获取图标地址 */
	public String getIconUrl();
	/** 获取描述 */
	public String getDesc();
	/** 获取图片地址 */
	public String getImageUrl();
	
	/**
	 * Several image URLs, alongside the single one from getImageUrl.
	 */
	public List<String> getImageUrlList();
	public int getImageWidth();
	public int getImageHeight();
	public int getVideoWidth();
	public int getVideoHeight();
	
	public View getAdView();
	public View getIconView();
	public View getLogoView();
	public View getMediaView();
	
	/** 
	 * 渲染广告
	 * @param context
	 * @return renderView
	 * */
	public View render(Context context);
	
	/** 
	 * 注册广告所需view
	 * */	
	public void registerView(FrameLayout adContainer, 
			FrameLayout logoContainer, 
			FrameLayout iconContainer, 
			FrameLayout mediaContainer, 
			List<View> clickableViews, 
			List<View> actionViewList);
	
	/** pause */
	public void pause();
	/** resume */
	public void resume();
	/** destroy */
	public void destroy();
}
