/*
 * Builds a NotificationParam from a string map and shows it with the application context; native
 * code learns of clicks through nativeOnClickNotification with the notification id.
 */
package com.ly.core.nativ;

import com.ly.core.SdkManager;
import com.ly.core.ext.NotificationParam;
import com.ly.core.ext.NotificationUtil;

import java.util.Map;

public class JniExt {
    /** notification */
    public static void showNotification(Map<String, String> notificationParams) {
        NotificationParam notificationParam = NotificationParam.build(notificationParams);
        NotificationUtil.showNotification(SdkManager.getInstance().getApplication(), notificationParam);
    }

    public static native void nativeOnClickNotification(int notificationId);
}
