/*
 * Read view over an ad-source map that exposes its adAgentName, appId and appKey entries as
 * strings.
 */
package com.ly.core.ads;

import com.ly.core.base.BaseMapParam;

import java.util.Map;

public final class AdSourceParse extends BaseMapParam {
	
	public AdSourceParse(Map<String,Object> map) {
		super(map);
	}
	
	public String getAdAgentName() {
		return getString("adAgentName");
	}
	public String getAppId() {
		return getString("appId");
	}
	public String getAppKey() {
		return getString("appKey");
	}
	
}
