/*
 * Keeps one lazily created POFactory that builds one instance of each bridge implementation and
 * hands them out through their interfaces. getInstance creates and fills that instance on its
 * first call. The setters let the concrete implementations be replaced afterwards. setResource
 * pushes a Resources object and a package name to both ResUtil and ResourcesUtil so the two
 * helpers share them.
 */
package com.ly.core.bridge;

import android.content.res.Resources;

import com.ly.child.ResourcesUtil;
import com.ly.core.utils.ResUtil;

public class POFactory {

    private static POFactory mInstance;

    ActivityLoaderImpl mActivityLoaderImpl;
    ApplicationLoaderImpl mApplicationLoaderImpl;
    SdkApiImpl mSdkApiImpl;
    AppInfoApiImpl mAppInfoApiImpl;
    AnalyticsApiImpl mAnalyticsApiImpl;
    AdsApiImpl mAdsApiImpl;

    /**
     * init runs right after construction, so through getInstance the getters return the built
     * implementations unless a setter has replaced them.
     */
    public static POFactory getInstance(){
        if(mInstance == null){
            mInstance = new POFactory();
            mInstance.init();
        }
        return mInstance;
    }
    private void init(){
        mApplicationLoaderImpl = new ApplicationLoaderImpl();
        mActivityLoaderImpl = new ActivityLoaderImpl();
        mSdkApiImpl = new SdkApiImpl();
        mAppInfoApiImpl = new AppInfoApiImpl();
        mAdsApiImpl = new AdsApiImpl();
        mAnalyticsApiImpl = new AnalyticsApiImpl();
    }

    /**
     * Updates ResUtil and ResourcesUtil with the same resources and package name in one call.
     */
    public void setResource(Resources resources, String packageName){
        ResUtil.setResource(resources, packageName);
        ResourcesUtil.setResource(resources, packageName);
    }

    public IApplicationLoader getApplicationLoader(){
        return mApplicationLoaderImpl;
    }

    /**
     * The setters take the concrete class, not the interface, and change only what later getter
     * calls return; objects already handed out keep the earlier instance.
     */
    public void setApplicationLoader(ApplicationLoaderImpl applicationLoaderImpl){
        this.mApplicationLoaderImpl = applicationLoaderImpl;
    }

    public IActivityLoader getActivityLoader(){
        return mActivityLoaderImpl;
    }
    public void setActivityLoader(ActivityLoaderImpl activityLoaderImpl){
        this.mActivityLoaderImpl = activityLoaderImpl;
    }

    public ISdkApi getSdkApi(){
        return mSdkApiImpl;
    }
    public void setSdkApi(SdkApiImpl sdkApiImpl){
        this.mSdkApiImpl = sdkApiImpl;
    }

    public IAppInfoApi getAppInfoApi(){
        return mAppInfoApiImpl;
    }

    public void setAppInfoApi(AppInfoApiImpl appInfoApiImpl){
        this.mAppInfoApiImpl = appInfoApiImpl;
    }

    public IAnalyticsApi getAnalyticsApi(){
        return mAnalyticsApiImpl;
    }
    public void setAnalyticsApi(AnalyticsApiImpl analyticsApiImpl){
        this.mAnalyticsApiImpl = analyticsApiImpl;
    }

    public IAdsApi getAdsApi(){
        return mAdsApiImpl;
    }
    public void setAdsApi(AdsApiImpl adsApiImpl){
        this.mAdsApiImpl = adsApiImpl;
    }

}
