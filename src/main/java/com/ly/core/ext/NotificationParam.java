/*
 * Holds the options for one notification and builds them from a string map. build starts from a
 * fresh instance and reads, for each field, the key of the same name through BaseMapParam. It
 * passes the field's initial value as the fallback, so a map missing a key leaves that default in
 * place. NotificationUtil.showNotification consumes the result.
 */
package com.ly.core.ext;

import com.ly.core.base.BaseMapParam;

import java.util.Map;

public class NotificationParam {
	
	/** notification请求标识 */
	public int requestCode = 0;
	/** 创建新通知 or 替换上一条 */
	public boolean createNew = true;
	/** 标题 */
	public String contentTitle;
	/** 文字内容 */
	public String contentText;	
	/** 通知子文本 */
	public String subText;
	/** 通知图标 */
	public String icon;
	
	/**
	 * Applied as channel settings on Android O and later; earlier versions use the builder's
	 * DEFAULT_ALL instead.
	 */
	public boolean enableVibrate = false;
	public boolean enableSound = false;
	public boolean enableLights = false;
	
	public NotificationParam() {
		super();
	}
	
	public static NotificationParam build(Map<String, String> params) {
		BaseMapParam baseMapParam = new BaseMapParam(params);
		
		NotificationParam notificationParam = new NotificationParam();
		notificationParam.requestCode = baseMapParam.getInt("requestCode", notificationParam.requestCode);
		notificationParam.createNew = baseMapParam.getBoolean("createNew", notificationParam.createNew);
		notificationParam.contentTitle = baseMapParam.getString("contentTitle", notificationParam.contentTitle);
		notificationParam.contentText = baseMapParam.getString("contentText", notificationParam.contentText);
		notificationParam.subText = baseMapParam.getString("subText", notificationParam.subText);
		notificationParam.icon = baseMapParam.getString("icon", notificationParam.icon);
		notificationParam.enableVibrate = baseMapParam.getBoolean("enableVibrate", notificationParam.enableVibrate);
		notificationParam.enableSound = baseMapParam.getBoolean("enableSound", notificationParam.enableSound);
		notificationParam.enableLights = baseMapParam.getBoolean("enableLights", notificationParam.enableLights);
		
		return notificationParam;
	}	
}
