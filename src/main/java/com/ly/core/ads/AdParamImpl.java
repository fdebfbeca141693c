/*
 * AdParam view over a BaseMapParam of ad config, with named keys such as adType and appId plus
 * typed getters and setters on that map. Setters write into the map passed to the constructor, so
 * the caller's object sees the changes. User params live in a separate map that is locked on every
 * access.
 */
package com.ly.core.ads;

import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdSize;
import com.ly.core.base.BaseMapParam;

public class AdParamImpl implements AdParam {
	/**
	 * Identifier supplied by the creator and returned unchanged.
	 */
	protected int mAdParamId;
	protected BaseMapParam mAdParams;
	/**
	 * Null until setAdSize is called.
	 */
	protected AdSize mAdSize;

	/**
	 * Created per instance and used as the lock for all four user-param methods; the config map
	 * has no such lock.
	 */
	protected BaseMapParam mUserParams = new BaseMapParam();
	
	public AdParamImpl(int adParamId, BaseMapParam adParams) {
		mAdParamId = adParamId;
		mAdParams = adParams;
	}
	
	public int getAdParamId() {
		return mAdParamId;
	}
	public String getAdAgentName() {
		return mAdParams.getString("adAgentName");
	}
	@Override
	public String getAdType() {
		return mAdParams.getString("adType");
	}
	public String getAdPositionName() {
		return mAdParams.getString("adPositionName");
	}
	public void setAdPositionName(String adPositionName) {
		mAdParams.setString("adPositionName", adPositionName);
	}
	@Override
	public String getAppId() {
		return mAdParams.getString("appId");
	}
	@Override
	public String getAppKey() {
		return mAdParams.getString("appKey");
	}
	@Override
	public String getAdPlacementId() {
		return mAdParams.getString("adPlacementId");
	}
	@Override
	public AdSize getAdSize() {
		return mAdSize;
	}
	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}
	
	@Override
	public boolean hasParam(String key) {
		return mAdParams.hasKey(key);
	}
	public Object getParam(String key) {
		return mAdParams.getObject(key);
	}
	public void setParam(String key, Object value) {
		mAdParams.putObject(key, value);
	}
	public void removeParam(String key) {
		mAdParams.removeKey(key);
	}

	@Override
	public int getParamInt(String key, int defaultValue) {
		return mAdParams.getInt(key, defaultValue);
	}
	@Override
	public float getParamFloat(String key, float defaultValue) {
		return mAdParams.getFloat(key, defaultValue);
	}
	public void setParamInt(String key, int value) {
		mAdParams.setInt(key, value);
	}
	
	@Override
	public String getParamString(String key, String defaultValue) {
		return mAdParams.getString(key, defaultValue);
	}
	public void setParamString(String key, String value) {
		mAdParams.setString(key, value);
	}
	
	@Override
	public boolean getParamBoolean(String key, boolean defaultValue) {
		return mAdParams.getBoolean(key, defaultValue);
	}
	public void setParamBoolean(String key, boolean value) {
		mAdParams.setBoolean(key, value);
	}
	
	
	@Override
	public void setUserParam(String key, Object value) {
		// A null key is ignored rather than stored.
		if(key != null){
			synchronized (mUserParams) {
				mUserParams.putObject(key,value);
			}
		}
	}
	@Override
	public Object getUserParam(String key) {
		synchronized (mUserParams) {
			return mUserParams.getObject(key);
		}
	}
	
	@Override
	public boolean hasUserParam(String key) {
		synchronized (mUserParams) {
			return mUserParams.hasKey(key);
		}
	}
	
	@Override
	public void removeUserParam(String key) {
		synchronized (mUserParams) {
			mUserParams.removeKey(key);
		}
	}
	
}
