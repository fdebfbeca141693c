/*
 * Routes ad requests from the native game layer to ad plugin agents and reports each outcome back
 * through JniAdManager. An agent is found by case-insensitive name in mAgentList, or created
 * reflectively from the SDK class loader. It must pass a permission check, polled every 3 seconds,
 * then loadInit and loadAdSource, before loadAd, loadExpressAd or loadNativeAd will use it. Load
 * results arrive through onAdLoadSuccess and onAdLoadFail, which store the ad object in the
 * AdParamImpl under string keys that the show and close methods later read and remove. The class
 * also holds per-activity FrameLayout containers, native ads keyed by id and pending splash
 * parameters as shared state. The load, show and close entry points all hop onto the UI thread
 * first.
 */
package com.ly.core.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ly.child.BaseAdAgent;
import com.ly.child.BaseAgent;
import com.ly.child.PluginUtil;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdItem;
import com.ly.child.ads.AdLoader;
import com.ly.child.ads.AdSourceLoadListener;
import com.ly.child.ads.AdStatus;
import com.ly.child.ads.BaseTempExpressAd;
import com.ly.child.ads.IExpressAd;
import com.ly.child.ads.INativeAd;
import com.ly.child.ads.SplashCallback;
import com.ly.core.AM;
import com.ly.core.SdkManager;
import com.ly.core.base.BaseAgentWrapper;
import com.ly.core.base.BaseManager;
import com.ly.core.nativ.JniAdManager;
import com.ly.core.utils.AppUtils;
import com.ly.core.utils.ThreadUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * mAgentList and sAllClassNameList are not declared here and come from BaseManager. Every agent in
 * mAgentList is cast to BaseAdAgent, so only ad agents may ever be placed in that list.
 */
public class AdManager  extends BaseManager {
    //AdListener传递数据Tag
    public static final String AdListenerTAG = "lyadlis";
    //日志Tag
    private static final String TAG = "AdManager";
    //单例实例
    private static AdManager mInstance = null;
    //UI线程Handler
    private Handler mHandler = new Handler(Looper.getMainLooper());
    //检查权限次数, 最多重试20次
    private int mCheckPermissionNum = 0;
    //等待加载广告源参数
    private Map<BaseAdAgent, AdSourceParamImpl> mWaitLoadAdSource = new HashMap<>();
    //广告容器map<Activity, FrameLayout>
    private Map<WeakReference<Activity>, FrameLayout> mAdContainerMap = new HashMap<>();
    //重新设置游戏焦点的回调
    private Runnable mOnResetGameFocusRunnable = null;
    //开屏广告参数, 取出后从此列表移除
    private List<SplashAdParam> mSplashAdParamList = new ArrayList<>();
    //原生广告列表
    private Map<Integer, INativeAd> mNativeAdMap = new HashMap<>();

    //取得单例实例
    public static AdManager getInstance() {
        // Creates the instance and runs init() only on the first call; every later call returns
        // the same object.
        if (mInstance == null) {
            mInstance = new AdManager();
            mInstance.init();
        }
        return mInstance;
    }
    //初始化
    @Override
    public void init() {
        super.init();
    }
    //填充必须定义的抽象函数
    @Override
    protected String getPluginsPackagePath() {
        return "aa";
    }
    @Override
    protected Class getPluginBaseClass() {
        return BaseAdAgent.class;
    }

    //根据Agent的名称, 取得adAgent(即子插件)
    public BaseAdAgent getAdAgent(String adAgentName) {
        // Linear, case-insensitive scan that returns the first agent whose name matches, and null
        // when none does or the list is empty. Unlike initAdSource it never creates an agent.
        for (BaseAgent agent : mAgentList) {
            BaseAdAgent adAgent = (BaseAdAgent) agent;
            if (adAgent.getAdAgentName().equalsIgnoreCase(adAgentName)) {
                return adAgent;
            }
        }
        return null;
    }
    //初始化adSource
    public void initAdSource(final Activity activity, final String adAgentName, final AdSourceParamImpl adSourceParam) {
        // The lookup, the reflective creation and the start of init all run inside this UI-thread
        // task.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //查看adAgent(即子插件)是否已实例化
                for (BaseAgent agent : mAgentList) {
                    BaseAdAgent adAgent = (BaseAdAgent) agent;
                    if (adAgent.getAdAgentName().equalsIgnoreCase(adAgentName)) {
                        //加载广告源
                        initAdSource(activity, adAgent, adSourceParam);
                        return;
                    }
                }
                //广告sdk未实例化, 进行实例化
                ClassLoader classLoader = SdkManager.getInstance().getClassLoader();
                // Each class name is tried in order. A class is skipped if it fails to load, is
                // not a BaseAdAgent, lacks a public static no-argument getInstance, or reports a
                // different name. Its exception is only printed, so the scan continues with the
                // next name.
                for(String className : sAllClassNameList) {
                    try {
                        Class pluginClass = classLoader.loadClass(className);
                        if (BaseAdAgent.class.isAssignableFrom(pluginClass)) {
                            try {
                                //static Agent getInstance();
                                Method getInstanceMethod = pluginClass.getMethod("getInstance");
                                // invoke(null) works only because getInstance is static. The
                                // returned agent's name is compared case-insensitively, just like
                                // the lookup above.
                                BaseAdAgent adAgent = (BaseAdAgent) getInstanceMethod.invoke(null);
                                if (adAgent != null && adAgent.getAdAgentName().equalsIgnoreCase(adAgentName)) {
                                    //加载广告源
                                    initAdSource(activity, adAgent, adSourceParam);
                                    //加入到mAgentList中
                                    mAgentList.add(adAgent);
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //未找到对应agent
                JniAdManager.onAdSourceLoadFail(adAgentName);
            }
        });

    }
    //加载初始化 + 广告源
    public void initAdSource(final Activity activity, final BaseAdAgent adAgent, final AdSourceParamImpl adSourceParam) {
        // Any init status other than 2 sends the agent through the permission check and loadInit.
        // An agent that already reports 2 goes straight to loadAdSource, so a later call for it
        // skips loadInit entirely.
        int initStatus = adAgent.getInitStatus();
        if (initStatus != 2) {
            //判断危险权限是否已获取
            if (!adAgent.checkNecessaryPermission()) {
                //权限未获取, 加入等待列表并轮询检查
                mCheckPermissionNum = 0;
                mWaitLoadAdSource.put(adAgent, adSourceParam);
                checkPermission();
                return;
            } else {
                //初始化
                adAgent.loadInit(activity, new BaseAgentWrapper.InitListener() {
                    @Override
                    public void onInitSuccess() {
                        loadAdSource(activity, adAgent, adSourceParam);
                    }

                    @Override
                    public void onInitFail() {
                        JniAdManager.onAdSourceLoadFail(adAgent.getAdAgentName());
                    }
                });
            }
        } else {
            //加载广告源
            loadAdSource(activity, adAgent, adSourceParam);
        }
    }
    //轮询检查权限状态, 若状态已经ok, 则进行后续步骤
    public void checkPermission() {
        //约定出现危险权限时, 1分钟后权限超时
        if (mCheckPermissionNum <= 20) {
            //增加重试次数
            mCheckPermissionNum++;
            //检查权限列表
            Iterator<Map.Entry<BaseAdAgent, AdSourceParamImpl>> entries = mWaitLoadAdSource.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<BaseAdAgent, AdSourceParamImpl> entry = entries.next();
                final BaseAdAgent adAgent = entry.getKey();
                final AdSourceParamImpl adSourceParam = entry.getValue();
                if (adAgent.checkNecessaryPermission()) {
                    // The iterator's own remove drops the entry while iterating without a
                    // ConcurrentModificationException. An agent that now has its permissions
                    // leaves the wait map before loadInit is started for it.
                    entries.remove();
                    // The activity given to the original initAdSource call is not kept, so init
                    // uses whatever SdkManager reports as the current activity at this moment.
                    final Activity activity = SdkManager.getInstance().getCurrentActivity();
                    if (activity != null) {
                        adAgent.loadInit(activity, new BaseAgentWrapper.InitListener() {
                            @Override
                            public void onInitSuccess() {
                                loadAdSource(activity, adAgent, adSourceParam);
                            }

                            @Override
                            public void onInitFail() {
                                JniAdManager.onAdSourceLoadFail(adAgent.getAdAgentName());
                            }
                        });
                    }
                }
            }
            if (mWaitLoadAdSource.size() > 0) {
                //3秒后再次检查
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkPermission();
                    }
                }, 3000);
            }
        }
    }
    //加载广告源
    public void loadAdSource(final Activity activity, final BaseAdAgent adAgent, final AdSourceParamImpl adSourceParam) {
        // Reports success without reloading only when the agent's source status is 2 and its
        // current parameters match the new ones by isEqual. Any other status, or different
        // parameters, triggers a fresh loadAdSource on the agent.
        if (adAgent.getAdSourceLoadStatus() == 2 && adSourceParam.isEqual(adAgent.getAdSourceParam())) {
            JniAdManager.onAdSouceLoadSuccess(adAgent.getAdAgentName());
        } else {
            //加载广告源
            AdSourceLoadListener adSourceLoadListener = new AdSourceLoadListener() {
                @Override
                public void onLoadSuccess() {
                    JniAdManager.onAdSouceLoadSuccess(adAgent.getAdAgentName());
                }

                @Override
                public void onLoadFail(AdError adError) {
                    JniAdManager.onAdSourceLoadFail(adAgent.getAdAgentName());
                }
            };
            adAgent.loadAdSource(activity, adSourceParam, adSourceLoadListener);
        }
    }
    //加载广告
    public void loadAd(final Context context, final AdParamImpl adParam) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String adAgentName = adParam.getAdAgentName();
                String adType = adParam.getAdType();
                // The first agent whose name matches decides the outcome, since every branch
                // inside returns. Falling out of the loop means no agent is registered under that
                // name.
                for (BaseAgent agent : mAgentList) {
                    BaseAdAgent adAgent = (BaseAdAgent) agent;
                    if (adAgent.getAdAgentName().equalsIgnoreCase(adAgentName)) {
                        if (adAgent.getAdSourceLoadStatus() == 2) {
                            //创建原生模板加载器
                            if ((adAgentName.toLowerCase().endsWith("native") || adAgentName.equals("TouTiaoFeed")) &&
                                    ("banner".equalsIgnoreCase(adType) || "interstitial".equalsIgnoreCase(adType))) {
                                //原生模板加载器
                                AdLoader adLoader = adAgent.createNativeAdLoader(adParam);
                                if (adLoader == null) {
                                    AdError adError = new AdError(3001, "创建原生广告失败");
                                    JniAdManager.onLoadFail(adParam, adError);
                                } else {
                                    adLoader.loadAd(context);
                                }
                            } else {
                                //广告加载器
                                AdItem adItem = null;
                                // Each supported type has its own factory on the agent. An unknown
                                // type fails before any AdItem is created or stored.
                                if ("splash".equalsIgnoreCase(adType)) {
                                    adItem = adAgent.createSplashAd(adParam);
                                } else if ("banner".equalsIgnoreCase(adType)) {
                                    adItem = adAgent.createBannerAd(adParam);
                                } else if ("interstitial".equalsIgnoreCase(adType)) {
                                    adItem = adAgent.createInterstitialAd(adParam);
                                } else if ("video".equalsIgnoreCase(adType)) {
                                    adItem = adAgent.createVideoAd(adParam);
                                } else {
                                    AdError adError = new AdError(3001, "广告类型错误");
                                    JniAdManager.onLoadFail(adParam, adError);
                                    return;
                                }
                                if (adItem != null) {
                                    // Storing the item under adItem makes showAd and closeAd take
                                    // the AdItem path, instead of the native-template path, for
                                    // this parameter object.
                                    adParam.setParam("adItem", adItem);
                                    adItem.loadAd(context);
                                } else {
                                    AdError adError = new AdError(3001, "创建广告失败");
                                    JniAdManager.onLoadFail(adParam, adError);
                                }
                            }
                        } else {
                            AdError adError = new AdError(3001, "广告Sdk未初始化成功");
                            JniAdManager.onLoadFail(adParam, adError);
                        }
                        return;
                    }
                }
                AdError adError = new AdError(3001, "无匹配广告Sdk");
                JniAdManager.onLoadFail(adParam, adError);
            }
        });
    }
    //加载渲染广告
    public void loadExpressAd(final Context context, final AdParamImpl adParam, final int percentWidth, final int percentHeight) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String adAgentName = adParam.getAdAgentName();
                String adType = adParam.getAdType();
                for (BaseAgent agent : mAgentList) {
                    BaseAdAgent adAgent = (BaseAdAgent) agent;
                    if (adAgent.getAdAgentName().equalsIgnoreCase(adAgentName)) {
                        if (adAgent.getAdSourceLoadStatus() == 2) {
                            //创建原生模板加载器
                            AdLoader adLoader = null;
                            if ("express".equalsIgnoreCase(adType)) {
                                //原生渲染加载器
                                adLoader = adAgent.createNativeAdLoader(adParam);
                            } else if ("temp_express".equalsIgnoreCase(adType)) {
                                // Resources.getSystem() supplies the metrics of the whole display
                                // rather than of a particular activity window.
                                DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
                                int screenWidth = dm.widthPixels;
                                int screenHeight = dm.heightPixels;
                                int reqWidth, reqHeight;
                                // Positive sizes are thousandths of the screen: 500 on a
                                // 1080-pixel-wide screen gives (int)(500*1080/1000.0f) = 540 px.
                                // Otherwise each value is negated and used as pixels, so -300
                                // becomes 300 px. The proportional branch needs both values to be
                                // positive.
                                if (percentWidth > 0 && percentHeight > 0) {
                                    reqWidth = (int) (percentWidth * screenWidth / 1000.0f);
                                    reqHeight = (int) (percentHeight * screenHeight / 1000.0f);
                                } else {
                                    reqWidth = percentWidth * -1;
                                    reqHeight = percentHeight * -1;
                                }
                                // The pixel sizes are converted to dp and stored under reqWidth
                                // and reqHeight on the same parameter object that
                                // createTempExpressAdLoader then receives.
                                reqWidth = PluginUtil.px2dp(reqWidth);
                                reqHeight = PluginUtil.px2dp(reqHeight);
                                adParam.setParamInt("reqWidth", reqWidth);
                                adParam.setParamInt("reqHeight", reqHeight);
                                //原生模板加载器
                                adLoader = adAgent.createTempExpressAdLoader(adParam);
                            } else {
                                //非原生渲染和模板渲染, 走普通流程
                                loadAd(context, adParam);
                                return;
                            }
                            if (adLoader != null) {
                                adLoader.loadAd(context);
                            } else {
                                AdError adError = new AdError(3001, "创建原生渲染广告加载器失败");
                                JniAdManager.onLoadFail(adParam, adError);
                            }
                        } else {
                            AdError adError = new AdError(3001, "广告Sdk未初始化成功");
                            JniAdManager.onLoadFail(adParam, adError);
                        }
                        return;
                    }
                }
                AdError adError = new AdError(3001, "无匹配广告Sdk");
                JniAdManager.onLoadFail(adParam, adError);
            }
        });
    }
    //加载原生广告
    public void loadNativeAd(final Context context, final AdParamImpl adParam) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String adAgentName = adParam.getAdAgentName();
                String adType = adParam.getAdType();
                AdLoader adLoader = null;
                for (BaseAgent agent : mAgentList) {
                    BaseAdAgent adAgent = (BaseAdAgent) agent;
                    if (adAgent.getAdAgentName().equalsIgnoreCase(adAgentName)) {
                        if (adAgent.getAdSourceLoadStatus() == 2) {
                            // Only the native type is accepted. A matched, loaded agent asked for
                            // any other type fails with the type error before any loader is
                            // created.
                            if ("native".equalsIgnoreCase(adType)) {
                                //创建原生广告加载器
                                adLoader = adAgent.createNativeAdLoader(adParam);
                            } else {
                                AdError adError = new AdError(3001, "广告类型错误");
                                JniAdManager.onLoadFail(adParam, adError);
                                return;
                            }
                            if (adLoader != null) {
                                adLoader.loadAd(context);
                            } else {
                                AdError adError = new AdError(3001, "创建原生广告加载器失败");
                                JniAdManager.onLoadFail(adParam, adError);
                            }
                        } else {
                            AdError adError = new AdError(3001, "广告Sdk未初始化成功");
                            JniAdManager.onLoadFail(adParam, adError);
                        }
                        return;
                    }
                }
                AdError adError = new AdError(3001, "无匹配广告Sdk");
                JniAdManager.onLoadFail(adParam, adError);
            }
        });
    }
    //广告加载成功后的回调
    public void onAdLoadSuccess(AdLoaderWrapper adLoader, List<Object> adList) {
        // Accepts a success while loading, and also after an earlier failure, so a late success
        // still overrides a reported failure. A second success, or a success in any other state,
        // is ignored.
        if (adLoader.status != AdStatus.Loading && adLoader.status != AdStatus.LoadFail) {
            return;
        }

        adLoader.status = AdStatus.LoadSuccess;
        AdParamImpl adParam = (AdParamImpl) adLoader.getAdParam();
        String adType = adParam.getAdType();
        //原生广告可能返回多个, 每个分配一个原生广告id
        if ("native".equals(adType)) {
            for (Object adObj :  adList) {
                INativeAd nativeAd = (INativeAd) adObj;
                int nativeId = JniAdManager.createNewNativeAd(adParam.getAdAgentName(), adParam.getAdType(), adParam.getAdPlacementId(), adParam.getAdPositionName());
                //nativeId是分配是原生广告id, 而nativeAd是INativeAd是sdk回调的对象
                mNativeAdMap.put(nativeId, nativeAd);
            }
            JniAdManager.onLoadSuccess(adParam);
        } else if ("temp_express".equals(adType)) {
            // Only the first element of the list is used, and only when it is an IExpressAd. It is
            // stored under tempExpressAd, where showExpressAd looks for it.
            if (adList != null && adList.size() > 0) {
                Object adObj = adList.get(0);
                if (adObj instanceof IExpressAd) {
                    adParam.setParam("tempExpressAd", adObj);
                    JniAdManager.onLoadSuccess(adParam);
                }
            }
        } else {
            // The banner, interstitial and express cases all store the first object under
            // nativeAd, which showAd and showExpressAd read. Any other type with a native object
            // is reported as unsupported. A null or empty list is reported as a size failure.
            if (adList != null && adList.size() > 0) {
                Object adObj = adList.get(0);
                if (adObj instanceof INativeAd) {
                    INativeAd nativeAd = (INativeAd) adObj;
                    if ("banner".equals(adType)) {
                        adParam.setParam("nativeAd", nativeAd);
                        JniAdManager.onLoadSuccess(adParam);
                    } else if ("interstitial".equals(adType) || "express".equals(adType)) {
                        adParam.setParam("nativeAd", nativeAd);
                        JniAdManager.onLoadSuccess(adParam);
                    } else {
                        JniAdManager.onLoadFail(adParam, new AdError(3001, "native not support"));
                    }
                }
            } else {
                JniAdManager.onLoadFail(adParam, new AdError(3001, "native size is empty"));
            }
        }
    }
    //广告加载失败后的回调
    public void onAdLoadFail(AdLoaderWrapper adLoader, AdError adError) {
        // Only a loader still in Loading can fail. A failure after success, or a repeated failure
        // while the status stays LoadFail, is dropped and not reported again.
        if (adLoader.status != AdStatus.Loading) {
            return;
        }

        adLoader.status = AdStatus.LoadFail;
        AdParamImpl adParam = (AdParamImpl) adLoader.getAdParam();
        JniAdManager.onLoadFail(adParam, adError);
    }
    //C++使用原生广告, 使用与新建没有一一对应, 要在mNativeAdMap找到相应id的对象才能确定一对一广告
    public INativeAd fetchUseNativeAd(String adPositionName) {
        INativeAd nativeAd = null;
        // The native side chooses which allocated id this position should use. Zero or a negative
        // id means none, and null is returned. Lookup and removal share one lock on the map, so a
        // given entry is handed out at most once.
        int nativeAdId = JniAdManager.fetchUseNativeAd(adPositionName);
        if (nativeAdId > 0) {
            synchronized (mNativeAdMap) {
                nativeAd = mNativeAdMap.get(nativeAdId);
                mNativeAdMap.remove(nativeAdId);
            }
        }
        return nativeAd;
    }
    //展示广告
    public void showAd(final Activity activity, final AdParamImpl adParam) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Parameters loaded through an AdItem are shown by the item itself. Otherwise the
                // nativeAd stored by onAdLoadSuccess is wrapped in a banner or interstitial view.
                AdItem adItem = (AdItem)adParam.getParam("adItem");
                if (adItem != null) {
                    adItem.showAd(activity);
                } else {
                    //原生模板广告
                    INativeAd nativeAd = (INativeAd)adParam.getParam("nativeAd");
                    //原生模板是否已加载成功
                    if (nativeAd == null) {
                        JniAdManager.onShowFailed(adParam, new AdError(3002, "未加载成功"));
                    } else {
                        String adType = adParam.getAdType();
                        if ("banner".equals(adType)) {
                            // The wrapper is stored on the parameters so closeAd can find and
                            // destroy it. The banner goes into the activity's shared full-screen
                            // container.
                            NativeBanner nativeBanner = new NativeBanner(activity, nativeAd, adParam);
                            adParam.setParam("nativeBanner", nativeBanner);
                            FrameLayout nativeAdContainer = getAdContainer(activity);
                            nativeBanner.show(activity, nativeAdContainer);
                        } else if ("interstitial".equals(adType)) {
                            NativeInterstitial nativeInterstitial = new NativeInterstitial(activity, nativeAd, adParam);
                            adParam.setParam("nativeInterstitial", nativeInterstitial);
                            nativeInterstitial.show();
                        }
                    }
                }
            }
        });
    }
    //关闭广告
    public void closeAd(final AdParamImpl adParam) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An AdItem is destroyed but left under adItem. Native wrappers and their nativeAd
                // entries are removed before destroy. So after closing a native banner or
                // interstitial, another showAd reports it as not loaded until a new load succeeds,
                // and a repeated close finds nothing to do.
                AdItem adItem = (AdItem)adParam.getParam("adItem");
                if (adItem != null) {
                    adItem.destroyAd();
                } else {
                    String adType = adParam.getAdType();
                    if ("banner".equals(adType)) {
                        NativeBanner nativeBanner = (NativeBanner) adParam.getParam("nativeBanner");
                        if (nativeBanner != null) {
                            adParam.removeParam("nativeBanner");
                            adParam.removeParam("nativeAd");
                            nativeBanner.destroy();
                        }
                    } else if ("interstitial".equals(adType)) {
                        NativeInterstitial nativeInterstitial = (NativeInterstitial) adParam.getParam("nativeInterstitial");
                        if (nativeInterstitial != null) {
                            adParam.removeParam("nativeInterstitial");
                            adParam.removeParam("nativeAd");
                            nativeInterstitial.destroy();
                        }
                    }
                }
            }
        });
    }
    //展示渲染广告
    public void showExpressAd(final Activity activity, final AdParamImpl adParam, final int percentWidth, final int percentHeight, final int percentLeft, final int percentTop) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String adType = adParam.getAdType();
                if ("express".equalsIgnoreCase(adType) || "temp_express".equalsIgnoreCase(adType)) {
                    DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
                    int screenWidth = dm.widthPixels;
                    int screenHeight = dm.heightPixels;
                    // Left and top are always thousandths of the screen size, with no pixel form.
                    // For example, percentLeft 250 on a 1080-pixel-wide screen places the view at
                    // 270 px. Width and height follow the same rule as loadExpressAd but stay in
                    // pixels here.
                    int expressViewLeft = (int) (percentLeft * screenWidth / 1000.0f);
                    int expressViewTop = (int) (percentTop * screenHeight / 1000.0f);
                    int expressViewWidth, expressViewHeight;
                    if (percentWidth > 0 && percentHeight > 0) {
                        expressViewWidth = (int) (percentWidth * screenWidth / 1000.0f);
                        expressViewHeight = (int) (percentHeight * screenHeight / 1000.0f);
                    } else {
                        expressViewWidth = percentWidth * -1;
                        expressViewHeight = percentHeight * -1;
                    }
                    // A FrameLayout supplied under adContainer in the parameters takes priority.
                    // Otherwise the per-activity container from getAdContainer is used.
                    FrameLayout expressAdContainer = adParam.getParam("adContainer") instanceof FrameLayout ? (FrameLayout) adParam.getParam("adContainer") : getAdContainer(activity);
                    if ("express".equalsIgnoreCase(adType)) {
                        INativeAd nativeAd = (INativeAd) adParam.getParam("nativeAd");
                        //原生渲染是否已加载成功
                        if (nativeAd == null) {
                            JniAdManager.onShowFailed(adParam, new AdError(3002, "原生渲染广告未加载成功"));
                        } else {
                            NativeExpress nativeExpress = new NativeExpress(activity, nativeAd, adParam);
                            // The view is stored before it is added and rendered so closeExpressAd
                            // can later remove and destroy it.
                            adParam.setParam("nativeExpress", nativeExpress);
                            expressAdContainer.addView(nativeExpress);
                            nativeExpress.render(activity, expressViewWidth, expressViewHeight, expressViewLeft, expressViewTop);
                        }
                    } else if ("temp_express".equalsIgnoreCase(adType)) {
                        BaseTempExpressAd tempExpressAd = (BaseTempExpressAd) adParam.getParam("tempExpressAd");
                        //模板渲染是否已加载成功
                        if (tempExpressAd == null) {
                            JniAdManager.onShowFailed(adParam, new AdError(3002, "模板渲染广告未加载成功"));
                        } else {
                            TempExpress tempExpress = new TempExpress(activity, tempExpressAd, adParam);
                            adParam.setParam("tempExpress", tempExpress);
                            expressAdContainer.addView(tempExpress);
                            tempExpress.render(activity, expressViewWidth, expressViewHeight, expressViewLeft, expressViewTop);
                        }
                    }
                } else {
                    // Types other than express and temp_express fall back to showAd, which posts
                    // its own UI-thread task.
                    showAd(activity, adParam);
                }
            }
        });
    }
    //关闭渲染广告
    public void closeExpressAd(final AdParamImpl adParam) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any type other than express or temp_express is ignored. For the two express
                // types, both the view and its loaded ad are removed before destroy, so a repeated
                // close does nothing.
                String adType = adParam.getAdType();
                if ("express".equalsIgnoreCase(adType) || "temp_express".equalsIgnoreCase(adType)) {
                    if ("express".equalsIgnoreCase(adType)) {
                        NativeExpress nativeExpress = (NativeExpress) adParam.getParam("nativeExpress");
                        if (nativeExpress != null) {
                            adParam.removeParam("nativeExpress");
                            adParam.removeParam("nativeAd");
                            nativeExpress.destroy();
                        }
                    } else if ("temp_express".equalsIgnoreCase(adType)) {
                        TempExpress tempExpress = (TempExpress) adParam.getParam("tempExpress");
                        if (tempExpress != null) {
                            adParam.removeParam("tempExpress");
                            adParam.removeParam("tempExpressAd");
                            tempExpress.destroy();
                        }
                    }
                }
            }
        });
    }
    //取得开屏广告参数
    public SplashAdParam fetchSplashAdParam(int id) {
        // The list is scanned and changed under its own lock, the same lock showSplash holds while
        // adding. Removing inside the for-each loop does not disturb iteration only because the
        // method returns right afterwards. Each id is handed out once, and an unknown or already
        // taken id gives null.
        synchronized (mSplashAdParamList) {
            for (SplashAdParam splashAdParam :  mSplashAdParamList) {
                if (splashAdParam.getId() == id) {
                    mSplashAdParamList.remove(splashAdParam);
                    return splashAdParam;
                }
            }
        }
        return null;
    }
    //展示开屏广告
    public void showSplash(Context context, SplashCallback splashCallback) {
        // The new parameter is listed before the activity is started, so its id is already
        // findable by fetchSplashAdParam when the intent is delivered. The orientation extra is 0
        // when the screen is portrait and 1 otherwise.
        SplashAdParam splashAdParam = new SplashAdParam(splashCallback);
        synchronized (mSplashAdParamList) {
            mSplashAdParamList.add(splashAdParam);
            Intent intent = new Intent(context, AM.getSplashAdActivityClass());
            intent.putExtra("id", splashAdParam.getId());
            intent.putExtra("orientation", AppUtils.isScreenPortrait(context) ? 0 : 1);
            context.startActivity(intent);
        }
    }
    //取得广告container
    public FrameLayout getAdContainer(Activity activity) {
        // Off the UI thread this returns null without creating anything, because views may only be
        // added on that thread. Keys are WeakReferences, which compare by identity, so a lookup
        // must scan every entry and compare the referenced activity.
        if (ThreadUtil.isUiThread()) {
            FrameLayout adContainer = null;
            //按弱引用所指的Activity查找已有容器
            for (Map.Entry<WeakReference<Activity>, FrameLayout> entry : mAdContainerMap.entrySet()) {
                if (entry.getKey().get() == activity) {
                    adContainer = entry.getValue();
                    break;
                }
            }
            if (adContainer == null) {
                // A new container fills the window and is added over the activity's existing
                // content with addContentView. One container is kept per activity and reused by
                // every later call.
                adContainer = new FrameLayout(activity);
                activity.addContentView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mAdContainerMap.put(new WeakReference<Activity>(activity), adContainer);
            }
            return adContainer;
        } else {
            return null;
        }
    }
    //UI线程销毁广告Container
    @Override
    public void activityOnDestroy(Activity activity) {
        super.activityOnDestroy(activity);
        // Removes the entry for the destroyed activity, together with any entry whose activity has
        // already been collected.
        Iterator<WeakReference<Activity>> keys = mAdContainerMap.keySet().iterator();
        while (keys.hasNext()) {
            Activity cachedActivity = keys.next().get();
            if (cachedActivity == null || cachedActivity == activity) {
                keys.remove();
            }
        }
    }
    //返回键消息处理
    public boolean onBackPressed(Activity activity) {
        boolean consumed = false;
        // Every agent sees the back event, even after one has consumed it, but only the first true
        // result counts. The method returns true if any agent returned true, and false for an
        // empty agent list.
        for (BaseAgent adAgent : mAgentList) {
            if (consumed) {
                adAgent.onBackPressed(activity);
            } else {
                consumed = adAgent.onBackPressed(activity);
            }
        }
        return consumed;
    }
    //设置游戏关闭广告界面的恢复时的处理
    public void setOnResetGameFocus(Runnable runnable) {
        // Only one callback is kept; each call replaces the previous one, and null clears it.
        mOnResetGameFocusRunnable = runnable;
    }
    //游戏焦点恢复，重新设置游戏焦点
    public void resetGameFocus() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field is read when the posted task runs, so a callback set or cleared in the
                // meantime is the one used.
                if (mOnResetGameFocusRunnable != null) {
                    mOnResetGameFocusRunnable.run();
                }
            }
        });
    }
}
