/*
 * Read-only ad settings: type, position name, and third-party SDK name, app id and placement id.
 */
package com.ly.core.bridge.obj;

public interface IContentAdParam {
	
	public String getAdType();
	
	public String getAdPositionName();
	
	public String getThridSdkName();
	
	public String getThridSdkAppId();
	
	public String getThridSdkPlacementId();
}
