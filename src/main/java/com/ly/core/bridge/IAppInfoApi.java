/*
 * Declares read-only queries for config properties, debug state, device identifiers, device and OS
 * data, and app package, version and id information.
 */
package com.ly.core.bridge;

public interface IAppInfoApi {

	public String getProperty(String key);
	public int getPropertyInt(String key, int defValue);
	public boolean getPropertyBoolean(String key, boolean defValue);
	public boolean isDebug();
	public boolean isDevelopmentDevice();
	public String getDeviceId();
	public String getWifiMac();
	public String getImei();
	public String getImsi();
	public String getOAID();
	public String getVAID();
	public String getAAID();

	public String getModel();
	public int getOSVersion();
	public String getPackageName();
	public String getAppName();
	public int getTargetSdkVersion();
	public String getVersionName();
	/**
	 * The version code is returned as a String.
	 */
	public String getVersionCode();
	public String getAppId();
	public String getAppProjectId();
	public String getAppChannelId();

	public String getUserId();

}
