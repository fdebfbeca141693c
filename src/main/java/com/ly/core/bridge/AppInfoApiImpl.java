/*
 * Answers app and device information queries by delegating each to a static SysConfig method:
 * config properties, debug flags, device identifiers, model and OS version, package and version
 * data, and app, project, channel and user ids. No values are cached here, so each call reads
 * whatever SysConfig holds at that time.
 */
package com.ly.core.bridge;

import com.ly.core.utils.SysConfig;

public class AppInfoApiImpl implements IAppInfoApi {

	/**
	 * Returns the SysConfig value for key as is; the typed getters below pass defValue through for
	 * SysConfig to use.
	 */
	@Override
	public String getProperty(String key) {
		return SysConfig.getProperty(key);
	}
	
	@Override
	public int getPropertyInt(String key, int defValue) {
		return SysConfig.getPropertyInt(key, defValue);
	}
	
	@Override
	public boolean getPropertyBoolean(String key, boolean defValue) {
		return SysConfig.getPropertyBoolean(key, defValue);
	}
	
	@Override
	public boolean isDebug() {
		return SysConfig.isDebug();
	}
	
	@Override
	public boolean isDevelopmentDevice() {
		return SysConfig.isDevelopmentDevice();
	}
	
	@Override
	public String getDeviceId() {
		return SysConfig.getDeviceId();
	}
	
	@Override
	public String getWifiMac() {
		return SysConfig.getWifiMac();
	}
	
	@Override
	public String getImei() {
		return SysConfig.getImei();
	}
	
	@Override
	public String getImsi() {
		return SysConfig.getImsi();
	}

	@Override
	public String getOAID() {
		return SysConfig.getOAID();
	}

	@Override
	public String getVAID() {
		return SysConfig.getVAID();
	}

	@Override
	public String getAAID() {
		return SysConfig.getAAID();
	}

	@Override
	public String getModel() {
		return SysConfig.getModel();
	}
	
	@Override
	public int getOSVersion() {
		return SysConfig.getOSVersion();
	}
	
	@Override
	public String getPackageName() {
		return SysConfig.getPackageName();
	}
	
	@Override
	public String getAppName() {
		return SysConfig.getAppName();
	}
	
	@Override
	public int getTargetSdkVersion() {
		return SysConfig.getTargetSdkVersion();
	}
	
	@Override
	public String getVersionName() {
		return SysConfig.getVersionName();
	}
	
	/**
	 * The version code comes back as a String, not an int.
	 */
	@Override
	public String getVersionCode() {
		return SysConfig.getVersionCode();
	}
	
	@Override
	public String getAppId() {
		// getAppId maps onto SysConfig.getAppid, and getAppProjectId and getAppChannelId below map
		// onto getProjectId and getChannelId.
		return SysConfig.getAppid();
	}
	
	@Override
	public String getAppProjectId() {
		return SysConfig.getProjectId();
	}
	
	@Override
	public String getAppChannelId() {
		return SysConfig.getChannelId();
	}
	
	@Override
	public String getUserId() {
		return SysConfig.getUserId();
	}
}
