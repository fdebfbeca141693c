/*
 * Collects device and app identifiers into a string map and classifies the network connection.
 * initDeviceInfo reads android_id, OAID/VAID/AAID, MEID, IMEI, IMSI, the wlan0 MAC, package, label
 * and version data, and project and channel ids. The phone and MAC entries depend on caller flags,
 * user agreement and granted permissions. Failed lookups are mostly swallowed and then stored as
 * empty strings or left out. Subscription ids and telephony methods that may be absent are reached
 * by reflection, and the MDID data held in SysConfig is read once and then cleared.
 */
package com.ly.core.nativ;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.ly.core.SdkManager;
import com.ly.core.utils.SysConfig;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JniSysConfig {
	public static native void nativeInitDeviceInfo();

	public static native String nativeGetProperty(String propertyId);

	public static native String nativeGetDeviceId();

	public static native String nativeGetDeviceIdStrict();

	/**
	 * Checks the permission for this process's pid and uid through Context.checkPermission,
	 * returning PERMISSION_GRANTED or PERMISSION_DENIED. A null permission is rejected with
	 * IllegalArgumentException.
	 */
	private static int checkSelfPermission(Context context, String permission) {
		if (permission == null) {
			throw new IllegalArgumentException("permission is null");
		}
		return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
	}

	// Falls back through data, SMS, voice and default subscriptions until a usable id is found
	private static int getSubId() {
		int subId = -1;
		try {
			Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
			Method getDefaultDataSubscriptionId = subscriptionManagerClass.getDeclaredMethod("getDefaultDataSubscriptionId");
			subId = (int)getDefaultDataSubscriptionId.invoke(subscriptionManagerClass);
			if (!isUsableSubIdValue(subId)) {
				Method getDefaultSmsSubscriptionId = subscriptionManagerClass.getDeclaredMethod("getDefaultSmsSubscriptionId");
				subId = (int)getDefaultSmsSubscriptionId.invoke(subscriptionManagerClass);
				if (!isUsableSubIdValue(subId)) {
					Method getDefaultVoiceSubscriptionId = subscriptionManagerClass.getDeclaredMethod("getDefaultVoiceSubscriptionId");
					subId = (int)getDefaultVoiceSubscriptionId.invoke(subscriptionManagerClass);
					if (!isUsableSubIdValue(subId)) {
						Method getDefaultSubscriptionId = subscriptionManagerClass.getDeclaredMethod("getDefaultSubscriptionId");
						subId = (int)getDefaultSubscriptionId.invoke(subscriptionManagerClass);
					}
				}
			}
		} catch (Throwable e) {
		}
		return subId;
	}
	
	/**
	 * Any reflection failure, such as the method being absent at this platform level, counts as
	 * unusable and returns false. That pushes getSubId on to its next fallback.
	 */
	private static boolean isUsableSubIdValue(int subId) {
		try {
			Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
			Method isUsableSubIdValue = subscriptionManagerClass.getDeclaredMethod("isUsableSubIdValue", int.class);
			return (boolean)isUsableSubIdValue.invoke(subscriptionManagerClass, subId);
		} catch (Throwable e) {
			return false;
		}
	}
	
	// 获取设备信息
	public static Map<String, String> initDeviceInfo(boolean enablePhoneInfo, boolean enableWifiMac, boolean enableAndroidId,
			boolean isSdkMustAgreeUserAgreement, boolean isAgreeUserAgreement) {

		Context context = SdkManager.getInstance().getApplication();
		Map<String, String> map = new HashMap<String, String>();

		// android_id is stored as "" when the lookup throws or returns null.
		if (enableAndroidId) {
			String android_id = null;
			try {
				android_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
					       android.provider.Settings.Secure.ANDROID_ID);
			} catch (Throwable e) {
			}
			if (android_id == null)
				android_id = "";
			map.put("android_id", android_id);
		}

		// OAID VAID AAID
		String android_oaid = null, android_vaid = null, android_aaid = null;
		// When MDID info exists, nulls become "" and the shared field is cleared, so a later call
		// finds no info. Without it the three keys are still added, holding null.
		if (SysConfig.sMDIDInfo != null) {
			android_oaid = SysConfig.sMDIDInfo.oaid;
			android_vaid = SysConfig.sMDIDInfo.vaid;
			android_aaid = SysConfig.sMDIDInfo.aaid;

			if (android_oaid == null)
				android_oaid = "";
			if (android_vaid == null)
				android_vaid = "";
			if (android_aaid == null)
				android_aaid = "";

			SysConfig.sMDIDInfo = null;
		}
		map.put("android_oaid", android_oaid);
		map.put("android_vaid", android_vaid);
		map.put("android_aaid", android_aaid);
		// end

		if (isSdkMustAgreeUserAgreement) {
			if (!isAgreeUserAgreement) {
				enablePhoneInfo = false;
				enableWifiMac = false;
			}
		}

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// meid
		if (enablePhoneInfo && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String meid = null;
			try {
				meid = telephonyManager.getMeid();
			} catch (Throwable e) {
			}

			if (meid == null)
				meid = "";
			map.put("meid", meid);
		}
		// end

		if (enablePhoneInfo && checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager telephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			// imei
			String imei = null;
			// getDeviceId(0) asks for slot 0 from API 23. If that gives null or "", the slot-less
			// getDeviceId() is tried next.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				try {
					imei = telephonyMgr.getDeviceId(0);
				} catch (Throwable e) {
				}
			}
			if (TextUtils.isEmpty(imei)) {
				try {
					imei = telephonyMgr.getDeviceId();
				} catch (Throwable e) {
				}
			}
			if (imei == null)
				imei = "";
			map.put("imei", imei);
			// end
			
			// imsi
			Method getSubscriberIdMethod = null;
			String imsi = null;
			try {
				getSubscriberIdMethod = telephonyMgr.getClass().getDeclaredMethod("getSubscriberId", int.class);
			}
			catch (Throwable e) { }
			if (getSubscriberIdMethod == null) {
				try {
					getSubscriberIdMethod = telephonyMgr.getClass().getDeclaredMethod("getSubscriberId", long.class);
				}
				catch (Throwable e) { }
			}
			
			// The slot-less getSubscriberId() is tried only if the reflective call threw. A
			// successful call that returned null skips it and falls through to the SIM-operator
			// substitute below.
			boolean subscriberInvoked = false;
			if (getSubscriberIdMethod != null) {
				try {
					int subId = getSubId();
					imsi = (String)getSubscriberIdMethod.invoke(telephonyMgr, subId);
					subscriberInvoked = true;
				}
				catch (Throwable e) { }
			}
			
			if (!subscriberInvoked) {
				try {
					imsi = telephonyMgr.getSubscriberId();
				}
				catch (Throwable e) { }
			}

			// An empty IMSI is replaced by the SIM operator code and stored under the same "imsi"
			// key. It is looked up with the same int-then-long reflection and public fallback. A
			// null result becomes "", so the entry is never null.
			if (TextUtils.isEmpty(imsi)) {
				Method getSimOperatorMethod = null;
				try {
					getSimOperatorMethod =  telephonyMgr.getClass().getDeclaredMethod("getSimOperator",int.class);
				} catch (Throwable e) { }
				if (getSimOperatorMethod == null){
					try {
						getSimOperatorMethod =  telephonyMgr.getClass().getDeclaredMethod("getSimOperator", long.class);
					} catch (Throwable e) { }
				}

				boolean simOperatorInvoked = false;
				if (getSimOperatorMethod != null) {
					try {
						int subId = getSubId();
						imsi = (String)getSimOperatorMethod.invoke(telephonyMgr,subId);
						simOperatorInvoked = true;
					}
					catch (Throwable e) {}
				}

				if (!simOperatorInvoked) {
					try {
						imsi = telephonyMgr.getSimOperator();
					}
					catch (Throwable e) { }
				}
				if (imsi == null) {
					imsi = "";
				}
			}
			map.put("imsi", imsi);
			// end
		}

		// Only interfaces named wlan0, matched case-insensitively, are used. Each hardware address
		// byte is formatted as two lowercase hex digits with no separators; for example, bytes 02
		// 1A F0 00 11 22 give "021af0001122". A missing address adds no key. An exception is
		// printed and the map is returned without wifiMac.
		if (enableWifiMac && checkSelfPermission(context, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED) {
			// wifiMac
			try {
				List<NetworkInterface> all = Collections.list(NetworkInterface
						.getNetworkInterfaces());
				for (NetworkInterface nif : all) {
					if (!nif.getName().equalsIgnoreCase("wlan0"))
						continue;

					byte[] macBytes = nif.getHardwareAddress();
					if (macBytes == null) {
						continue;
					}

					StringBuilder macHex = new StringBuilder();
					for (byte b : macBytes) {
						macHex.append(String.format("%02x", b));
					}

					String wifiMac = macHex.toString();
					map.put("wifiMac", wifiMac);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// end
		}

		// appName/versionName/versionCode
		{
			// packageName is always added. If the package lookup or the label resource lookup
			// throws, none of appName, versionName or versionCode is added.
			String packageName = context.getPackageName();
			map.put("packageName", packageName);

			PackageInfo packageInfo;
			try {
				PackageManager packageManager = context.getPackageManager();
				packageInfo = packageManager.getPackageInfo(packageName, 0);
				int stringId = packageInfo.applicationInfo.labelRes;
				String appName = context.getResources().getString(stringId);
				String versionName = packageInfo.versionName;
				String versionCode = String.valueOf(packageInfo.versionCode);

				map.put("appName", appName);
				map.put("versionName", versionName);
				map.put("versionCode", versionCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// projectId/channelId
		try {
			Class.forName("com.bytedance.hume.readapk.HumeSDK");
			String channel = HumeSDK.getChannel(context);

			if (!TextUtils.isEmpty(channel)) {
				String projectId = null;
				String channelId = null;

				String[] parts = channel.split("_");
				if (parts.length >= 2) {
					projectId = parts[0];
					channelId = parts[1];

					map.put("projectId", projectId);
					map.put("channelId", channelId);
				}
			}
		} catch (ClassNotFoundException e) {
		}
		// end
		return map;
	}

	/**
	 * Codes: 2 Wi-Fi, 1 mobile, 0 for another or unknown type, -1 for no available connection.
	 * Without an active network, the mobile network state alone decides between 1 and -1. Any
	 * exception, including one from a null mobile NetworkInfo, gives 0.
	 */
	public static int getNetWorkState() {
		int netWorkState = 0;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) SdkManager.getInstance().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();  //获取网络的连接情况
			if (activeNetworkInfo != null) {
				if (activeNetworkInfo.isAvailable()) {
					if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						netWorkState = 2;
					} else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						netWorkState = 1;
					} else {
						netWorkState = 0;
					}
				} else {
					netWorkState = -1;
				}
			} else {   //没有活动网络时，检查移动网络的连接状态
				if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) {
					netWorkState = 1;
				} else {
					netWorkState = -1;
				}
			}
		} catch (Throwable t) {
			netWorkState = 0;
		}
		return netWorkState;
	}
}
