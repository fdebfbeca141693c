/*
 * Passes the application-level lifecycle callbacks, from attachBaseContext through onCreate,
 * memory trimming and configuration changes, straight to the static ApplicationLoader methods with
 * their original arguments. It holds no state; call order is set by whoever invokes it.
 */
package com.ly.core.bridge;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.ly.core.ApplicationLoader;

public class ApplicationLoaderImpl implements IApplicationLoader {

	@Override
	public void attachBaseContext(Application application, Context base) {
		ApplicationLoader.attachBaseContext(application, base);
	}
	
	@Override
	public void onCreate(Application application) {
		ApplicationLoader.onCreate(application);
	}
	
	@Override
	public void onLowMemory(Application application) {
		ApplicationLoader.onLowMemory(application);
	}
	
	/**
	 * level is the raw trim level and is passed on unchanged.
	 */
	@Override
	public void onTrimMemory(Application application, int level) {
		ApplicationLoader.onTrimMemory(application, level);
	}
	
	@Override
	public void onConfigurationChanged(Application application, Configuration newConfig) {
		ApplicationLoader.onConfigurationChanged(application, newConfig);
	}
	
}
