/*
 * Funnels work onto the main looper through one shared Handler, and keeps a native update tick
 * running every 300 ms once startNativeUpdate is called. init records the thread that
 * runOnUiThread and isUiThread compare against; before init runs, mUiThread is null, so
 * runOnUiThread always posts.
 */
package com.ly.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ly.core.nativ.JniSdkManager;

public class ThreadUtil
{
	static final Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (msg.what == -1)
			{
				JniSdkManager.nativeUpdate();
				// Clearing pending ticks before rescheduling keeps one queued tick rather than
				// stacking extra ones when startNativeUpdate is also called.
				mHandler.removeMessages(-1);
				mHandler.sendEmptyMessageDelayed(-1, 300);
			}
		}
	};
	
	static Thread mUiThread = null;

	static public void init()
	{
		mUiThread = Thread.currentThread();
	}

	static public Handler getHandler()
	{
		return mHandler;
	}

	static public void runOnUiThread(Runnable run)
	{
		if (Thread.currentThread() != mUiThread)
		{
			mHandler.post(run);
		} else
		{
			run.run();
		}
	}
	
	static public void post(Runnable run)
	{
		mHandler.post(run);
	}
	
	static public void postDelayed(Runnable run, long delay)
	{
		mHandler.postDelayed(run, delay);
	}

	static public boolean isUiThread()
	{
		return Thread.currentThread() == mUiThread;
	}
	
	static public void startNativeUpdate()
	{
		mHandler.removeMessages(-1);
		mHandler.sendEmptyMessageDelayed(-1, 300);
	}
}
