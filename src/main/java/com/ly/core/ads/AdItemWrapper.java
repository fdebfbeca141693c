/*
 * Base for one ad unit. Subclasses implement load, show and destroy and call back the on* methods.
 * The status field decides which requests and callbacks are accepted, and each accepted event goes
 * to JniAdManager. A show success also updates counters in AnalyticsManager that decide when the
 * TrackingIOAnalytics agent is enabled and fires its event, and then posts a show report through
 * upload.
 */
package com.ly.core.ads;

import android.app.Activity;
import android.content.Context;

import com.ly.child.BaseAnalyticsAgent;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdStatus;
import com.ly.core.SdkManager;
import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.nativ.JniAdManager;
import com.ly.core.nativ.JniSdkManager;
import com.ly.core.utils.LocalStorageUtil;
import com.ly.core.utils.SysConfig;
import com.ly.core.utils.ThreadUtil;
import com.ly.utils.DataEncode;
import com.ly.utils.HttpClient;
import com.ly.utils.HttpResponse;
import com.ly.utils.Md5Util;
import com.reyun.tracking.sdk.Tracking;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public abstract class AdItemWrapper {
	protected AdParam adParam = null;
	/**
	 * Moves Inited → Loading → LoadSuccess/LoadFail → Showing → ShowSuccess/ShowFail →
	 * Closing/Closed, and loadAd restarts from the states it accepts.
	 */
	private AdStatus status = AdStatus.Inited;
	/**
	 * Set once by onReward and never cleared here, so a reused wrapper reports at most one reward.
	 */
	private boolean isReward = false;
	
	public AdItemWrapper(AdParam adParam) {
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
	
	protected abstract void load(Context context);
	/**
	 * Reloading is allowed only from Inited, LoadFail, ShowFail or Closed; any other state reports
	 * error 1001 without calling load, through onLoadFail, or straight to JniAdManager while the
	 * ad is showing, so the show keeps its state.
	 */
	public void loadAd(Context context) {
		if (status == AdStatus.Inited ||
				status == AdStatus.LoadFail ||
				status == AdStatus.ShowFail ||
				status == AdStatus.Closed ) {
		}
		else if (status == AdStatus.Showing) {
			JniAdManager.onLoadFail((AdParamImpl) getAdParam(), new AdError(1001, "加载广告状态错误"));
			return;
		}
		else {
			onLoadFail(new AdError(1001, "加载广告状态错误"));
			return;
		}
		// Set before load so that a callback fired synchronously inside load finds Loading, which
		// onLoadSuccess and onLoadFail require.
		status = AdStatus.Loading;
		
		load(context);
	}
	
	protected abstract void show(Context context);
	/**
	 * A show attempted while Loading is routed through onLoadFail with 3002; in any other state
	 * but LoadSuccess, 3002 is reported as a show failure, keeping the status.
	 */
	public void showAd(Activity activity) {
		if (status == AdStatus.LoadSuccess) {
		}
		else if (status == AdStatus.Loading) {
			onLoadFail(new AdError(3002, "广告未加载成功"));
			return;
		}
		else {
			JniAdManager.onShowFailed((AdParamImpl) getAdParam(), new AdError(3002, "广告未加载成功"));
			return;
		}
		// Set before show because onShowSuccess and onShowFailed act only while status is Showing.
		status = AdStatus.Showing;
		
		show(activity);
	}
	
	protected abstract void destroy();
	public void destroyAd() {
		// Only an ad with ShowSuccess moves to Closing, which makes isClosed true. In any other
		// state status is kept, and destroy still runs.
		if (isShowSuccess()) {
			status = AdStatus.Closing;
		}
		destroy();
	}

	public void onLoadSuccess() {
		// A success after a failure report (LoadFail) is still accepted. In any other state, such
		// as a repeat success while LoadSuccess or Showing, the callback is dropped.
		if (status != AdStatus.Loading && status != AdStatus.LoadFail) {
			return;
		}
		status = AdStatus.LoadSuccess;
		
		JniAdManager.onLoadSuccess((AdParamImpl)getAdParam());
		
	}
	public void onLoadFail(AdError adError) {
		// From Loading or LoadSuccess this is a load failure, and while Showing it becomes a show
		// failure. In every other state nothing is reported.
		if (status == AdStatus.Loading || status == AdStatus.LoadSuccess) {
			status = AdStatus.LoadFail;
			
			JniAdManager.onLoadFail((AdParamImpl)getAdParam(), adError);
		}
		else if (status == AdStatus.Showing) {
			//广告加载成功，播放失败
			onShowFailed(adError);
		}
	}
	public void onShowSuccess() {
		if (status == AdStatus.Showing) {
			status = AdStatus.ShowSuccess;
			final AdParamImpl adParam = (AdParamImpl)getAdParam();
			ThreadUtil.post(new Runnable() {
				@Override
				public void run() {
					JniAdManager.onShowSuccess(adParam);
				}
			});

			String adType = adParam.getAdType();
			// This block runs only when an agent named TrackingIOAnalytics is registered;
			// otherwise the show goes straight to upload. Every return inside the block also skips
			// upload.
			BaseAnalyticsAgent analyticsAgent = (BaseAnalyticsAgent) AnalyticsManager.getInstance().getAgentByName("TrackingIOAnalytics");
			if(analyticsAgent != null){
				//已经上传结束了，则不上传了
				boolean TrackingIO_activateTimeToEndUpload = LocalStorageUtil.getBoolean("TrackingIO_activateTimeToEndUpload", false);
				if(TrackingIO_activateTimeToEndUpload){
					return;
				}
				int TrackingIOVideoEcpmReport = AnalyticsManager.getInstance().getTrackingIOVideoEcpmReport();
				int TrackingIOVideoInvalidNum = AnalyticsManager.getInstance().getTrackingIOVideoInvalidNum();
				int TrackingIOInterstitialInvalidNum = AnalyticsManager.getInstance().getTrackingIOInterstitialInvalidNum();
				int TrackingIORevenueThreshold = AnalyticsManager.getInstance().getTrackingIORevenueThreshold();

				// Until tracking is enabled, only video shows count toward enabling it. A -1 first
				// threshold is read as 0 when its second threshold is 0 or more, so the later
				// gates treat it as disabled.
				if(!AnalyticsManager.getInstance().isEnableTrackingIO()){
					if (!"video".equalsIgnoreCase(adType)) {
						//不是video的不处理
						return;
					}

					//超过阈值
					int TrackingIOVideoEcpmReport2 = AnalyticsManager.getInstance().getTrackingIOVideoEcpmReport2();
					if(TrackingIOVideoEcpmReport == -1 && TrackingIOVideoEcpmReport2 >= 0){
						TrackingIOVideoEcpmReport = 0;
					}
					if(!AnalyticsManager.getInstance().isTrackingIOEcpmReport2()){
						//阈值2未激活
						if(TrackingIOVideoEcpmReport2 >= 0){
							//阈值2有效，判断是否要激活
							int ecpm = getPreEcpm();
							if(ecpm >= TrackingIOVideoEcpmReport2){
								AnalyticsManager.getInstance().enableTrackingIOEcpmReport2();
							}
						} else{
							//不判断阈值，直接激活
							AnalyticsManager.getInstance().enableTrackingIOEcpmReport2();
						}
					}

					//超过准备曝光数
					int TrackingIOVideoInvalidNum2 = AnalyticsManager.getInstance().getTrackingIOVideoInvalidNum2();
					if(TrackingIOVideoInvalidNum == -1 && TrackingIOVideoInvalidNum2 >= 0){
						TrackingIOVideoInvalidNum = 0;
					}
					int showNum2 = AnalyticsManager.getInstance().addTrackingIOVideoShowNum2();
					// Example: with TrackingIOVideoInvalidNum2 of 2 and the ecpm flag on, the
					// agent is enabled and initialised on the first show whose returned count is
					// 3. Earlier shows return without upload.
					if(AnalyticsManager.getInstance().isTrackingIOEcpmReport2() && showNum2 > TrackingIOVideoInvalidNum2){
						//进行上传
						//激实际的功能
						AnalyticsManager.getInstance().enableTrackingIO();
						AnalyticsManager.getInstance().initAgent(analyticsAgent, SdkManager.getInstance().getCurrentActivity());
						//这里不能 return
					}
					else{
						return;
					}
				}

				
				int TrackingIOVideoShowNum = AnalyticsManager.getInstance().getTrackingIOVideoShowNum();
				int TrackingIOInterstitialShowNum = AnalyticsManager.getInstance().getTrackingIOInterstitialShowNum();
				int ecpm = getPreEcpm();
				int TrackingIORevenue = AnalyticsManager.getInstance().getTrackingIORevenue();
				// Once tracking is active, every show type adds its ecpm to LTV. Only video adds
				// to revenue and the video count, and only interstitial adds to its own count.
				AnalyticsManager.getInstance().addLTV(ecpm);
				if ("video".equalsIgnoreCase(adType)) {
					TrackingIORevenue = AnalyticsManager.getInstance().addTrackingIORevenue(ecpm);
					// The flag is sticky: one video at or above TrackingIOVideoEcpmReport
					// satisfies the ecpm gate for all later shows.
					if(ecpm >= TrackingIOVideoEcpmReport){
						if(!AnalyticsManager.getInstance().isTrackingIOEcpmReport()){
							AnalyticsManager.getInstance().enableTrackingIOEcpmReport();
						}
					}
					TrackingIOVideoShowNum = AnalyticsManager.getInstance().addTrackingIOVideoShowNum();
				}
				else if ("interstitial".equalsIgnoreCase(adType)) {
					TrackingIOInterstitialShowNum = AnalyticsManager.getInstance().addTrackingIOInterstitialShowNum();
				}
				//判断时间
				long TrackingIO_activateTime = AnalyticsManager.getInstance().mTrackingIO_activateTime;
				long TrackingIO_activateTimeToEndUpTime = AnalyticsManager.getInstance().mTrackingIO_activateTimeToEndUpTime;
				// The end time is in seconds and the activate time in milliseconds. Example: an
				// end time of 3600 stops reporting on the first show more than an hour after
				// activation. A 0 in either value disables the cutoff.
				if(TrackingIO_activateTime > 0 && TrackingIO_activateTimeToEndUpTime > 0 
						&& System.currentTimeMillis() - TrackingIO_activateTime > TrackingIO_activateTimeToEndUpTime * 1000){
					//超过截至日期，不再上传,并且在这次激活时间内，不在上传
					LocalStorageUtil.setBoolean("TrackingIO_activateTimeToEndUpload",true);
					return;
				}
				//TrackingIO条件
				if ("video".equalsIgnoreCase(adType)) {
					//视频的才上报
					if(TrackingIOVideoEcpmReport <= 0 || AnalyticsManager.getInstance().isTrackingIOEcpmReport()){
						//ECPM必须达标才上传
					}
					else{
						return;
					}
					if(TrackingIOVideoInvalidNum <= 0 || TrackingIOVideoShowNum > TrackingIOVideoInvalidNum){
						//展示数量必须满足才上传
					}
					else{
						return;
					}
					if(TrackingIOInterstitialInvalidNum <= 0 || TrackingIOInterstitialShowNum > TrackingIOInterstitialInvalidNum){
						//插屏展示数量必须满足才上传
					}
					else{
						return;
					}
					if(TrackingIORevenueThreshold <= 0 || TrackingIORevenue >= TrackingIORevenueThreshold){
						//收益必须满足才上传
					}
					else{
						return;
					}
					//激活
					analyticsAgent.event(JniSdkManager.getApplication(), "event_11");
					//激活后，进行注册
					boolean TrackingIO_eventRegister = LocalStorageUtil.getBoolean("TrackingIO_eventRegister", false);
					// The flag is stored only after the call succeeds, and any throwable is
					// swallowed, so a later qualifying show retries the registration.
					if(!TrackingIO_eventRegister){
						try {
							String accountId = SysConfig.getTrackingDeviceId();
							Tracking.setRegisterWithAccountID(accountId);
							LocalStorageUtil.setBoolean("TrackingIO_eventRegister", true);
						} catch (Throwable e) {}
					}
				}
			}

			upload();
		}
	}
	
	/**
	 * Price used for the ecpm thresholds, LTV and ad_ecpm; 0 here.
	 */
	public int getPreEcpm() {
		return 0;
	}
	
	/**
	 * Only splash (1), banner (2), interstitial (4) and video (5) are sent; other types return
	 * before any request. Device identifiers and config are encoded with DataEncode and signed as
	 * the MD5 of the data, a salt and the millisecond timestamp.
	 */
	public void upload() {
		String requestParam = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("device_id", SysConfig.getDeviceIdStrict());
			jsonObject.put("android_id", SysConfig.getAndroidId());
			jsonObject.put("android_oaid", SysConfig.getOAID());
			jsonObject.put("meid", SysConfig.getMeid());
			jsonObject.put("imei", SysConfig.getImei());
			jsonObject.put("mac", SysConfig.getWifiMac());
			jsonObject.put("app_id", SysConfig.getAppid());
			jsonObject.put("project_id", SysConfig.getProjectId());
			jsonObject.put("channel_id", SysConfig.getChannelId());
			jsonObject.put("trackingIO_appkey", SysConfig.getProperty("TrackingIO_APPKEY"));
			jsonObject.put("trackingIO_deviceId", SysConfig.getTrackingDeviceId());
			jsonObject.put("ad_load_time", 0);
			jsonObject.put("ad_show_time", 0);
			jsonObject.put("ad_show_code", 0);
			
			int ad_type = 0;
			String adType = adParam.getAdType();
			if ("splash".equalsIgnoreCase(adType)) {
				ad_type = 1;
			}
			else if ("banner".equalsIgnoreCase(adType)) {
				ad_type = 2;
			}
			else if ("interstitial".equalsIgnoreCase(adType)) {
				ad_type = 4;
			}
			else if ("video".equalsIgnoreCase(adType)) {
				ad_type = 5;
			}
			else{
				//其它不上传了
				return;
			}
			jsonObject.put("ad_type", ad_type);
			jsonObject.put("ad_ecpm", getPreEcpm());
			jsonObject.put("ad_source", ((AdParamImpl)getAdParam()).getAdAgentName());
			jsonObject.put("ad_source_appId", getAppId());
			jsonObject.put("ad_source_placementId", getAdPlacementId());
			
			String data = DataEncode.encode(jsonObject.toString());
			
			long timestamp = System.currentTimeMillis();
			String sign = Md5Util.encode(data + "YOUR_SIGN_SALT" + timestamp);
			
			jsonObject = new JSONObject();
			jsonObject.put("timestamp", timestamp);
			jsonObject.put("data", data);
			jsonObject.put("sign", sign);
			requestParam = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		
		HttpClient httpClient = new HttpClient();
		httpClient.postJsonAsync("https://gateway.example/ad/show_upload", requestParam, new HttpClient.HttpCallback() {
			@Override
			public void onRequestFinish(HttpResponse httpResponse) {
				if (httpResponse.getCode() == HttpURLConnection.HTTP_OK) {
					try {
						String result = httpResponse.getBody();
						try {
							JSONObject jsonObject = new JSONObject(result);
							jsonObject.optInt("code", -1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
		
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	public void onShowFailed(AdError adError) {
		// Ignored outside Showing, so a repeat failure or a failure after ShowSuccess is not
		// reported.
		if (status == AdStatus.Showing) {
			status = AdStatus.ShowFail;
			
			JniAdManager.onShowFailed((AdParamImpl)getAdParam(), adError);
		}
	}
	public void onReward() {
		if (isReward) {
			return;
		}
		isReward = true;
		
		JniAdManager.onReward((AdParamImpl)getAdParam());
	}
	public void onClosed() {
		// Any state except Closed, including Inited, moves to Closed and reports one close. Closed
		// lets loadAd start again.
		if (status == AdStatus.Closed) {
			return;
		}
		status = AdStatus.Closed;
		
		JniAdManager.onClose((AdParamImpl)getAdParam());
	}
	public void onClicked() {
		
		JniAdManager.onClicked((AdParamImpl)getAdParam());
	}
	
	public void getRootView(Activity activity) {
		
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
	
	public final boolean isShow() {
		// ShowFail and ShowSuccess still count as shown, so this stays true after the show ends
		// until another transition.
		return status == AdStatus.Showing || status == AdStatus.ShowFail || status == AdStatus.ShowSuccess;
	}
	public final boolean isShowSuccess() {
		return status == AdStatus.ShowSuccess;
	}
	public final boolean isShowFail() {
		return status == AdStatus.ShowFail;
	}

	public final boolean isClosed() {
		return status == AdStatus.Closing || status == AdStatus.Closed;
	}
	
}
