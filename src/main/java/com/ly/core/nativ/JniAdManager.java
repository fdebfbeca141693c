/*
 * Static bridge between native code and AdManager, with ads keyed by integer ids. Native code
 * calls the load, open and close methods with parameter maps. loadAd and loadExpressAd wrap the
 * map in an AdParamImpl and store it in mAdParamMap. The open methods look it up and show it in a
 * context taken from mOpenAdContextMap or the current activity, and the close methods drop it.
 * AdManager reports back through the on methods, which forward to native callbacks by id, so a
 * load must come before an open or close for the same id.
 */
package com.ly.core.nativ;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.ly.child.ads.AdError;
import com.ly.child.ads.AdItem;
import com.ly.child.ads.AdParam;
import com.ly.core.SdkManager;
import com.ly.core.ads.AdManager;
import com.ly.core.ads.AdParamImpl;
import com.ly.core.ads.AdSourceParamImpl;
import com.ly.core.ads.AdSourceParse;
import com.ly.core.base.BaseMapParam;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JniAdManager {
    /**
     * Log tag shared by every log line in this class.
     */
    private static final String TAG = "adlis";
    /** 广告参数对象 */
    private static Map<Integer, AdParam> mAdParamMap =  new HashMap<Integer, AdParam>();
    /** 打开广告上下文 */
    private static Map<String, WeakReference<Context>> mOpenAdContextMap = new HashMap<String, WeakReference<Context>>();
    /** 广告容器 */
    private static Map<String, WeakReference<ViewGroup>> mOpenAdContainerMap = new HashMap<String, WeakReference<ViewGroup>>();

    /**
     * Replaces any param already stored under the same id; each map is locked on itself, so the
     * three maps never block one another.
     */
    public static void setAdParam(int adParamId, AdParam adParam) {
        synchronized(mAdParamMap) {
            mAdParamMap.put(adParamId, adParam);
        }
    }

    /**
     * Returns null when no load stored the id, or when a close, onClose or clearAllAd already
     * removed it.
     */
    protected static AdParam getAdParam(int adParamId) {
        synchronized(mAdParamMap) {
            return mAdParamMap.get(adParamId);
        }
    }

    protected static void removeAdParam(int adParamId) {
        synchronized(mAdParamMap) {
            mAdParamMap.remove(adParamId);
        }
    }

    /**
     * Held weakly so the context can still be collected; the entry is used once, by the next
     * openAd or openExpressAd for that position name.
     */
    public static void setOpenAdContext(String adPositionName, Context context) {
        synchronized(mOpenAdContextMap) {
            mOpenAdContextMap.put(adPositionName, new WeakReference<Context>(context));
        }
    }

    /**
     * Held weakly and used once, only by openExpressAd for that position name.
     */
    public static void setOpenAdContainer(String adPositionName, ViewGroup adContainer) {
        synchronized(mOpenAdContainerMap) {
            mOpenAdContainerMap.put(adPositionName, new WeakReference<ViewGroup>(adContainer));
        }
    }

    /**
     * Empties only the param map: registered contexts and containers stay, and neither AdManager
     * nor native code is told.
     */
    public static void clearAllAd() {
        synchronized(mAdParamMap) {
            mAdParamMap.clear();
        }
    }

    /**
     * Does nothing, with no native callback, until the main activity is set; the agent name, app
     * id and app key all come from AdSourceParse over the map.
     */
    public static void initAdSource(Map<String, Object> param) {
        Activity mainActivity = SdkManager.getInstance().getMainActivity();
        if (mainActivity == null) {
            return;
        }
        AdSourceParse adSourceParse = new AdSourceParse(param);
        final String adAgentName = adSourceParse.getAdAgentName();
        AdSourceParamImpl adSourceParam = new AdSourceParamImpl(
                adSourceParse.getAppId(),
                adSourceParse.getAppKey()
                );
        AdManager.getInstance().initAdSource(mainActivity, adAgentName, adSourceParam);
    }

    /**
     * The param is stored before loading so that callbacks during the load and a later openAd can
     * find it by id.
     */
    public static void loadAd(int adParamId, Map<String, Object> param) {
        Activity mainActivity = SdkManager.getInstance().getMainActivity();
        if (mainActivity == null) {
            return;
        }
        AdParamImpl adParam = new AdParamImpl(adParamId, new BaseMapParam(param));
        Log.d(TAG, "loadAd, id = " + adParamId
                 +  ", adAgentName = " + adParam.getAdAgentName()
                 + ", adType = " + adParam.getAdType());

        setAdParam(adParamId, adParam);
        AdManager.getInstance().loadAd(mainActivity, adParam);
    }

    /**
     * The second BaseMapParam over the same map only reads the size; a missing percentWidth or
     * percentHeight becomes 0.
     */
    public static void loadExpressAd(int adParamId, Map<String, Object> param) {
        Activity mainActivity = SdkManager.getInstance().getMainActivity();
        if (mainActivity == null) {
            return;
        }
        AdParamImpl adParam = new AdParamImpl(adParamId, new BaseMapParam(param));
        Log.d(TAG, "loadExpressAd, id = " + adParamId
                 +  ", adAgentName = " + adParam.getAdAgentName()
                 + ", adType = " + adParam.getAdType());
        setAdParam(adParamId, adParam);
        BaseMapParam baseMapParam = new BaseMapParam(param);
        int percentWidth = baseMapParam.getInt("percentWidth", 0);
        int percentHeight = baseMapParam.getInt("percentHeight", 0);
        AdManager.getInstance().loadExpressAd(mainActivity, adParam, percentWidth, percentHeight);
    }

    /**
     * Native ads load against the application context and are not stored in mAdParamMap, so
     * openAd or closeAd by this id will not find them.
     */
    public static void loadNativeAd(int adParamId, Map<String, Object> param) {
        // Returns early only when the application itself is null; no activity is needed.
        Context context = SdkManager.getInstance().getApplication();
        if (context == null) {
            return;
        }
        AdParamImpl adParam = new AdParamImpl(adParamId, new BaseMapParam(param));
        Log.d(TAG, "loadNativeAd, id = " + adParamId
                 +  ", adAgentName = " + adParam.getAdAgentName()
                 + ", adType = " + adParam.getAdType());
        AdManager.getInstance().loadNativeAd(context, adParam);
    }

    /**
     * Picks the context in one step under the lock. Example: after setOpenAdContext("p", ctx),
     * openAd(5, "p") uses ctx and removes it, and a second openAd(5, "p") falls back to the
     * current activity. A collected reference gives null, which is only logged, with no native
     * callback. The cast below requires the registered context to be an Activity.
     */
    public static void openAd(int adParamId, String adPositionName) {
        Context context = null;
        synchronized(mOpenAdContextMap) {
            if (mOpenAdContextMap.containsKey(adPositionName)) {
                context = mOpenAdContextMap.get(adPositionName).get();
                mOpenAdContextMap.remove(adPositionName);
            } else {
                context = SdkManager.getInstance().getCurrentActivity();
            }
        }
        if (context == null) {
            Log.d(TAG, "open ad fail, context is null");
            return;
        }

        AdParamImpl adParam = (AdParamImpl)getAdParam(adParamId);
        // Code 3003 goes to native code when the id was never loaded or was already closed.
        if (adParam == null) {
            nativeAdParamOnShowFailed(adParamId, 3003, "no ad object", null, null);
            return;
        }

        Log.d(TAG, "showAd, id = " + adParamId
                 +  ", adAgentName = " + adParam.getAdAgentName()
                 + ", adType = " + adParam.getAdType());

        // The position name is written onto the stored param, so it carries the last position it
        // was opened for.
        adParam.setAdPositionName(adPositionName);
        AdManager.getInstance().showAd((Activity)context, adParam);
    }

    /**
     * Follows openAd for the context and lookup, then adds the container and the layout
     * percentages.
     */
    public static void openExpressAd(int adParamId, String adPositionName, Map<String, Object> param) {
        Context context = null;
        synchronized(mOpenAdContextMap) {
            if (mOpenAdContextMap.containsKey(adPositionName)) {
                context = mOpenAdContextMap.get(adPositionName).get();
                mOpenAdContextMap.remove(adPositionName);
            } else {
                context = SdkManager.getInstance().getCurrentActivity();
            }
        }
        if (context == null) {
            Log.d(TAG, "open ad fail, context is null");
            return;
        }

        AdParamImpl adParam = (AdParamImpl)getAdParam(adParamId);
        if (adParam == null) {
            nativeAdParamOnShowFailed(adParamId, 3003, "no express object", null, null);
            return;
        }
        // The container the app handed in for this position, consumed on use like the context.
        WeakReference<ViewGroup> container;
        synchronized(mOpenAdContainerMap) {
            container = mOpenAdContainerMap.remove(adPositionName);
        }
        // AdManager gets null under "adContainer" when none was registered or it was collected.
        adParam.setParam("adContainer", container == null ? null : container.get());
        BaseMapParam baseMapParam = new BaseMapParam(param);
        int percentWidth = baseMapParam.getInt("percentWidth", 0);
        int percentHeight = baseMapParam.getInt("percentHeight", 0);
        // All four percentages default to 0 when missing from the map.
        int percentLeft = baseMapParam.getInt("percentLeft", 0);
        int percentTop = baseMapParam.getInt("percentTop", 0);

        AdManager.getInstance().showExpressAd((Activity) context, adParam, percentWidth,
                percentHeight, percentLeft, percentTop);
    }

    /**
     * Without a current activity it returns before anything is removed, so the param stays stored.
     * Otherwise the id is removed first, and an unknown id still gets the closed callback so
     * native code can release it.
     */
    public static void closeAd(int adParamId) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        AdParamImpl adParam = (AdParamImpl)getAdParam(adParamId);
        removeAdParam(adParamId);
        if (adParam == null) {
            nativeAdParamOnClosed(adParamId);
            return;
        }
        Log.d(TAG, "closeAd, id = " + adParamId
                 +  ", adAgentName = " + adParam.getAdAgentName()
                 + ", adType = " + adParam.getAdType());
        AdManager.getInstance().closeAd(adParam);
    }

    /**
     * Unlike closeAd there is no activity check, so this always removes the id.
     */
    public static void closeExpressAd(int adParamId) {
        AdParamImpl adParam = (AdParamImpl)getAdParam(adParamId);
        removeAdParam(adParamId);
        if (adParam == null) {
            nativeAdParamOnClosed(adParamId);
            return;
        }
        AdManager.getInstance().closeExpressAd(adParam);
    }

    /**
     * Removes and closes only banner-type entries that are currently shown; all other entries
     * stay. The iterator's remove avoids a ConcurrentModificationException, and AdManager.closeAd
     * runs while the map's lock is held.
     */
    public static void closeAllBannerAd() {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        synchronized(mAdParamMap) {
            Iterator<Map.Entry<Integer, AdParam>> it = mAdParamMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, AdParam> entry = it.next();
                int adParamId = entry.getKey();
                AdParamImpl adParam = (AdParamImpl)entry.getValue();
                // A natively rendered banner has no "adItem"; it holds its "nativeBanner" while shown.
                AdItem adItem = (AdItem)adParam.getParam("adItem");
                if (adItem != null ? adItem.isShow() : adParam.getParam("nativeBanner") != null) {
                    // The type match ignores case, so "Banner" and "BANNER" also match.
                    if ("banner".equalsIgnoreCase(adParam.getAdType())) {
                        Log.d(TAG, "closeAllBannerAd, id = " + adParamId
                                 +  ", adAgentName = " + adParam.getAdAgentName()
                                 + ", adType = " + adParam.getAdType());
                        it.remove();
                        AdManager.getInstance().closeAd(adParam);
                    }
                }
            }
        }
    }

    /**
     * Empty: calling it has no effect.
     */
    public static void checkAd(int adParamId) {

    }

    // 广告源加载成功
    public static void onAdSouceLoadSuccess(final String adAgentName) {
        nativeOnAdSourceLoadSuccess(adAgentName);
    }

    // 广告源加载失败
    public static void onAdSourceLoadFail(final String adAgentName) {
        nativeOnAdSourceLoadFail(adAgentName);
    }

    // 广告加载成功
    public static void onLoadSuccess(AdParamImpl adParam) {
        // Every on method forwards only the param's id; native code matches it with the id it
        // passed to a load call.
        nativeAdParamOnLoadSuccess(adParam.getAdParamId());
    }

    // 广告加载失败
    public static void onLoadFail(AdParamImpl adParam, AdError adError) {
        // The error's code, message, SDK code and SDK message are passed through unchanged.
        nativeAdParamOnLoadFail(adParam.getAdParamId(), adError.getCode(),
                adError.getMsg(), adError.getSdkCode(), adError.getSdkMsg());
    }

    // 广告播放成功
    public static void onShowSuccess(AdParamImpl adParam) {
        nativeAdParamOnShowSuccess(adParam.getAdParamId());
    }

    // 广告播放失败
    public static void onShowFailed(AdParamImpl adParam, AdError adError) {
        nativeAdParamOnShowFailed(adParam.getAdParamId(), adError.getCode(),
                adError.getMsg(), adError.getSdkCode(), adError.getSdkMsg());
    }

    // 激励广告奖励触发成功
    public static void onReward(AdParamImpl adParam) {
        nativeAdParamOnReward(adParam.getAdParamId());
    }

    // 广告关闭
    public static void onClose(AdParamImpl adParam) {
        // Removal comes before the native callback, so an id reloaded from inside that callback
        // keeps its new param.
        removeAdParam(adParam.getAdParamId());
        nativeAdParamOnClosed(adParam.getAdParamId());
    }

    // 广告点击
    public static void onClicked(AdParamImpl adParam) {
        nativeAdParamOnClicked(adParam.getAdParamId());
    }

    // 广告源加载成功
    public static native void nativeOnAdSourceLoadSuccess(final String adAgentName);

    // 广告源加载失败
    public static native void nativeOnAdSourceLoadFail(final String adAgentName);

    // 广告加载成功
    private static native void nativeAdParamOnLoadSuccess(int adParamId);

    // 广告加载失败
    private static native void nativeAdParamOnLoadFail(int adParamId, int code, String msg, String subCode, String submsg);

    // 广告播放成功
    private static native void nativeAdParamOnShowSuccess(int adParamId);

    // 广告播放失败
    private static native void nativeAdParamOnShowFailed(int adParamId, int code, String msg, String subCode, String submsg);

    // 激励广告奖励触发成功
    private static native void nativeAdParamOnReward(int adParamId);

    // 广告关闭
    private static native void nativeAdParamOnClosed(int adParamId);

    // 广告点击
    private static native void nativeAdParamOnClicked(int adParamId);

    // use for native ad
    public static native int createNewNativeAd(String adAgentName, String adType, String adCode, String posName);
    public static native void nativeAdParamSetManualCheck(int adParamId);
    public static native void setAutoLoadNativeAd(String adPositionName, int duration);
    public static native void preloadNativeAd(String adPositionName, int count);
    public static native int getNativeAdCount(String adPositionName);
    public static native int fetchUseNativeAd(String adPositionName);
}
