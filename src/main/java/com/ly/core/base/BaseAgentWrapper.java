package com.ly.core.base;

import android.app.Activity;

/**
 * Init state of a plug-in agent. A subclass starts its SDK in onInit and must report back through
 * onInitSuccess or onInitFail.
 */
public abstract class BaseAgentWrapper {
    // 0 = not initialised, 1 = initialising, 2 = initialised, 3 = init failed
    private int mInitStatus = 0;
    private InitListener mInitListener;

    public interface InitListener {
        void onInitSuccess();

        void onInitFail();
    }

    public abstract String getAgentName();

    public int getInitStatus() {
        return mInitStatus;
    }

    public void init(Activity activity) {
        loadInit(activity, null);
    }

    /**
     * An agent already initialised reports success at once. A call made while init runs only
     * replaces the listener to be told; a null listener (plain init) keeps the earlier one.
     */
    public void loadInit(Activity activity, InitListener listener) {
        // Status 2 is checked first, so a finished agent never runs onInit again and reports
        // success at once.
        if (mInitStatus == 2) {
            if (listener != null) {
                listener.onInitSuccess();
            }
            return;
        }
        if (listener != null) {
            mInitListener = listener;
        }
        // While status is 1 a second onInit is not started; from 0 or 3 it starts, so a failed
        // init can be tried again.
        if (mInitStatus != 1) {
            mInitStatus = 1;
            onInit(activity);
        }
    }

    protected abstract void onInit(Activity activity);

    public void onInitSuccess() {
        // The status is set before the listener is told, so a listener that reads it sees 2.
        mInitStatus = 2;
        InitListener listener = mInitListener;
        // The listener is cleared before it is called, so each listener hears of one init only.
        mInitListener = null;
        if (listener != null) {
            listener.onInitSuccess();
        }
    }

    public void onInitFail() {
        mInitStatus = 3;
        InitListener listener = mInitListener;
        mInitListener = null;
        if (listener != null) {
            listener.onInitFail();
        }
    }
}
