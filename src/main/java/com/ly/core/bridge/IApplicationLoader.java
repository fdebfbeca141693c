/*
 * Declares the application lifecycle hooks an Application forwards, each taking the Application
 * first.
 */
package com.ly.core.bridge;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationLoader {
    //生命周期方法
	public void attachBaseContext(Application application, Context base); // 第一个被调用的方法
	public void onCreate(Application application);
	/**
	 * level is the trim level from the framework callback.
	 */
	public void onTrimMemory(Application application, int level);
	public void onLowMemory(Application application);
	public void onConfigurationChanged(Application application, Configuration newConfig);
}
