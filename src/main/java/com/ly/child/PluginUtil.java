package com.ly.child;

import android.content.Context;

import com.ly.core.SdkManager;
import com.ly.core.utils.AppUtils;

/**
 * Helpers the SDK offers to plug-ins.
 */
public class PluginUtil {

    /**
     * Told once the user agrees to the user agreement (SdkManager.addUserAgreementListener).
     */
    public interface UserAgreementListener {
        void onResult(Context context, boolean isAgree);
    }

    public static int px2dp(int pxValue) {
        // Delegates to AppUtils so plug-ins need not reach into com.ly.core themselves.
        return AppUtils.px2dp(pxValue);
    }

    /**
     * The Application outlives any activity, so plug-ins can hold it.
     */
    public static Context getApplication() {
        return SdkManager.getInstance().getApplication();
    }
}
