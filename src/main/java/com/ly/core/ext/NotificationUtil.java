/*
 * Posts notifications under the fixed tag "lywx", using the static counter notifyId as the id.
 * showNotification chooses that id, then buildNotification assembles the notification. On Android
 * O and later it first creates a channel keyed by the package name, carrying the param's
 * vibration, light and sound flags. It then sets the app icon, any non-empty texts and a
 * timestamp, plus a tap action that broadcasts to NotificationReceiver with requestCode. The
 * counter and tag are static, so every caller in the process shares them.
 */
package com.ly.core.ext;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.ly.core.ui.NotificationReceiver;
import com.ly.core.utils.SysConfig;

public class NotificationUtil {
	
	private static String notifyTag = "lywx";
	/**
	 * 0 means nothing has been posted yet; the first call always moves it to 1.
	 */
	private static int notifyId = 0;
	
    public static void showNotification(Context context, NotificationParam notificationParam) {
        final NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With createNew true, the current id is cancelled and the notification goes out under the
        // next one; with false, it reposts under the same id and replaces it. Trace: createNew
        // true gives id 1, then false reuses 1, then true cancels 1 and posts 2.
        if (notifyId == 0 || notificationParam.createNew) {
        	notificationManager.cancel(notifyTag, notifyId); // 取消上次通知
            notifyId++; // 重新创建通知
        }
        
        Notification notification = buildNotification(context, notificationParam);
        
        notificationManager.notify(notifyTag, notifyId, notification);
    }
    
	private static Notification buildNotification(Context context, NotificationParam notificationParam) {
		Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = SysConfig.getPackageName();
            String channelName = SysConfig.getAppName();
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableVibration(notificationParam.enableVibrate);
            notificationChannel.enableLights(notificationParam.enableLights);
            // When enableSound is false, the channel gets a null sound URI, so it plays none.
            notificationChannel.setSound(notificationParam.enableSound ? Settings.System.DEFAULT_NOTIFICATION_URI : null, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(context, channelId);
        } else {
        	builder = new Notification.Builder(context);
            // Before O there is no channel, and DEFAULT_ALL turns on the default sound, vibration
            // and lights whatever the enable flags say.
            builder.setDefaults(Notification.DEFAULT_ALL);
        }		
		
		// The app icon serves "app://icon", no icon and any other value alike, since the platform
		// rejects a notification without a small icon.
		int iconId = getAppIconId(context);
		if (iconId != 0) {
			builder.setSmallIcon(iconId);	
		}
		
        // Null and empty strings are both skipped, leaving that field unset on the builder.
        if (!TextUtils.isEmpty(notificationParam.contentTitle)) {
        	builder.setContentTitle(notificationParam.contentTitle);
        }
        if (!TextUtils.isEmpty(notificationParam.contentText)) {
        	builder.setContentText(notificationParam.contentText);
        }
        if (!TextUtils.isEmpty(notificationParam.subText)) {
        	builder.setSubText(notificationParam.subText);
        }
        
        builder.setWhen(System.currentTimeMillis());		
		
        Intent notificationIntent = new Intent(context, NotificationReceiver.class);
        notificationIntent.putExtra("requestCode", notificationParam.requestCode);
        // Request code 0 reuses the existing PendingIntent; FLAG_UPDATE_CURRENT gives it this requestCode extra.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        
        Notification notification;
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	        notification = builder.build(); // api.level >= API16(Build.VERSION_CODES.JELLY_BEAN)
	    } else {
	        notification = builder.getNotification(); // api.level = 11~15是没有build()方法的
	    }
	    
		return notification;
	}
	
	/**
	 * Looks up the application's icon resource. Any lookup failure is printed and yields 0, which
	 * buildNotification treats as having no icon.
	 */
	private static int getAppIconId(Context context) {
		int iconId = 0; 
		try {
			PackageManager packageManager = context.getPackageManager(); 
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0); 
			iconId = applicationInfo.icon;
		} catch (Exception e) { 
			e.printStackTrace();
		}
		return iconId;
	}
}
