/*
 * Ad-type strings matching the literals that AdItemWrapper compares case-insensitively, such as
 * "video" and "interstitial".
 */
package com.ly.core.ads;

public class AdDef {
	public static final String AdType_Splash = "splash";			//开屏广告 
	public static final String AdType_Banner = "banner";			//banner广告 
	public static final String AdType_Native = "native";			//原生广告 
	public static final String AdType_Interstitial = "interstitial";	//插屏广告 
	public static final String AdType_Video = "video";				//视频广告 
	public static final String AdType_NativeExpress = "express";	//渲染广告 
	public static final String AdType_TempExpress = "temp_express";	//临时渲染广告
}
