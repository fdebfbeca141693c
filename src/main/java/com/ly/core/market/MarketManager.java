/*
 * Routes market-store features and lifecycle events to a single market agent: the first entry of
 * the inherited mAgentList, picked in initAgentList. The account and pay agents come from it
 * through getMarketAccountAgent and getMarketPayAgent, which return null until that agent's
 * getInitStatus() is 2. Every lifecycle override calls the BaseManager version first, then
 * forwards to the account agent and then the pay agent, each only when non-null. The exit and
 * store-jump methods check only that the agent exists, and jumpToAppStore has its own fallback
 * when there is none.
 */
package com.ly.core.market;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.ly.child.BaseAccountAgent;
import com.ly.child.BaseMarketAgent;
import com.ly.child.BasePayAgent;
import com.ly.core.ActivityLoader;
import com.ly.core.SdkManager;
import com.ly.core.base.BaseManager;
import com.ly.core.utils.ToastUtil;

public class MarketManager extends BaseManager {

    private static MarketManager mInstance = null;    

    /**
     * Creates the singleton and runs init on the first call; later calls return the same instance.
     */
    public static MarketManager getInstance() {
        if (null == mInstance) {
            mInstance = new MarketManager();
            mInstance.init();
        }
        
        return mInstance;
    }
    
    @Override
    public void init() {
        super.init();
    }
    
    @Override
    protected String getPluginsPackagePath() {
        return "market";
    }
    
    @Override
    protected Class getPluginBaseClass() {
        return BaseMarketAgent.class;
    }
    
    private static final String TAG = "MarketManager";
    
    /**
     * Null when no agent was loaded; only index 0 is ever used, so any further agents in
     * mAgentList are ignored here.
     */
    private BaseMarketAgent mMarketAgent = null;
    
    @Override
    protected void initAgentList() {
        // super runs first so mAgentList is filled before its first entry is read; an empty list
        // leaves mMarketAgent null.
        super.initAgentList();
        
        if (mAgentList.size() > 0) {
            mMarketAgent = (BaseMarketAgent)mAgentList.get(0);
        }
    }
    
    public BaseAccountAgent getMarketAccountAgent() {
        // The status is re-read on every call, so an agent that reaches status 2 later receives
        // forwarded calls from the next event on; earlier events are not kept for it.
        if (null == mMarketAgent || mMarketAgent.getInitStatus() != 2) {
            return null;
        }
        
        return mMarketAgent.getMarketAccount();
    }
    
    public BasePayAgent getMarketPayAgent() {
        if (null == mMarketAgent || mMarketAgent.getInitStatus() != 2) {
            return null;
        }
        
        return mMarketAgent.getMarketPay();
    }
    
    /**
     * Unlike the two getters above, the exit methods do not check the init status, only that an
     * agent exists.
     */
    public boolean hasExitAppInterface() {
        if (mMarketAgent != null) {
            return mMarketAgent.hasExitAppInterface();
        }
        return false;
    }
    
    public void openExitInterface(Activity activity) {
        if (mMarketAgent != null) {
            mMarketAgent.openExitInterface(activity);
        }
    }
    
    /**
     * onConfirmExitGame and onCancelExitGame report the exit choice to SdkManager as true and
     * false respectively.
     */
    public void onConfirmExitGame() {
        SdkManager.getInstance().onConfirmExitGame(true);
    }
    
    public void onCancelExitGame() {
        SdkManager.getInstance().onConfirmExitGame(false);
    }

    /**
     * With no agent this returns true, because jumpToAppStore then falls back to the system market
     * intent. checkJumpToGameCenter returns false in the same case, matching jumpToGameCenter,
     * which has no fallback.
     */
    public boolean checkJumpToAppStore() {
        if (mMarketAgent != null) {
            return mMarketAgent.checkJumpToAppStore();
        }
        return true;
    }
    
    public boolean checkJumpToGameCenter() {
        if (mMarketAgent != null) {
            return mMarketAgent.checkJumpToGameCenter();
        }
        return false;
    }

    public boolean jumpToAppStore(Activity activity, String packageName, boolean autoDownload) {
        if (mMarketAgent != null) {
            return mMarketAgent.jumpToAppStore(activity, packageName, autoDownload);
        }
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(intent, ActivityLoader.getNewStartActivityRequestCode());
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("您的手机没有安装Android应用市场");
        }
        return false;
    }

    public boolean jumpToGameCenter(Activity activity, String packageName, boolean autoDownload) {
        if (mMarketAgent != null) {
            return mMarketAgent.jumpToGameCenter(activity, packageName, autoDownload);
        }
        return false;
    }


    @Override
    public void applicationAttachBaseContext(Application application, Context baseContext) {
        // Application-level hooks forward only if the market agent is already at status 2 when
        // they run; otherwise the account and pay agents miss them.
        super.applicationAttachBaseContext(application, baseContext);
        
        BaseAccountAgent accountAgent = getMarketAccountAgent();
        if (accountAgent != null) {
            accountAgent.applicationAttachBaseContext(application, baseContext);
        }
        
        BasePayAgent payAgent = getMarketPayAgent();
        if (payAgent != null) {
            payAgent.applicationAttachBaseContext(application, baseContext);
        }
    }

    @Override
    public void applicationOnCreate(Application application) {
        // Same order as in applicationAttachBaseContext: BaseManager's handling, then account,
        // then pay.
        super.applicationOnCreate(application);
        
        BaseAccountAgent accountAgent = getMarketAccountAgent();
        if (accountAgent != null) {
            accountAgent.applicationOnCreate(application);
        }

        BasePayAgent payAgent = getMarketPayAgent();
        if (payAgent != null) {
            payAgent.applicationOnCreate(application);
        }
    }

    @Override
    public void activityOnCreate(Activity activity) {
        // Every activity hook below follows one pattern: super first, then the account agent's
        // matching method, then the pay agent's. Each agent is fetched again per call, so a null
        // or not-yet-ready agent is skipped.
        super.activityOnCreate(activity);
        
        BaseAccountAgent accountAgent = getMarketAccountAgent();
        if (accountAgent != null) {
            accountAgent.onCreate(activity);
        }

        BasePayAgent payAgent = getMarketPayAgent();
        if (payAgent != null) {
            payAgent.onCreate(activity);
        }
    }

    @Override
    public void activityOnResume(Activity activity) {
        // Account is resumed before pay here, as in every other hook.
        super.activityOnResume(activity);
        
        BaseAccountAgent accountAgent = getMarketAccountAgent();
        if (accountAgent != null) {
            accountAgent.onResume(activity);
        }

        BasePayAgent payAgent = getMarketPayAgent();
        if (payAgent != null) {
            payAgent.onResume(activity);
        }
    }

    @Override
    public void activityOnPause(Activity activity) {
        // Pause runs in the same account-then-pay order as resume, not reversed.
        super.activityOnPause(activity);
        
        BaseAccountAgent accountAgent = getMarketAccountAgent();
        if (accountAgent != null) {
            accountAgent.onPause(activity);
        }

        BasePayAgent payAgent = getMarketPayAgent();
        if (payAgent != null) {
            payAgent.onPause(activity);
        }
    }

    @Override
    public void activityOnDestroy(Activity activity) {
        // Destroy also runs account before pay. Nothing is released or cleared here, so
        // mMarketAgent stays set after the activity is gone.
        super.activityOnDestroy(activity);
        
        BaseAccountAgent accountAgent = getMarketAccountAgent();
        if (accountAgent != null) {
            accountAgent.onDestroy(activity);
        }

        BasePayAgent payAgent = getMarketPayAgent();
        if (payAgent != null) {
            payAgent.onDestroy(activity);
        }
    }

    @Override
    public void activityOnStart(Activity activity) {
        super.activityOnStart(activity);
        
        BaseAccountAgent accountAgent = getMarketAccountAgent();
        if (accountAgent != null) {
            accountAgent.onStart(activity);
        }

        BasePayAgent payAgent = getMarketPayAgent();
        if (payAgent != null) {
            payAgent.onStart(activity);
        }
    }

    @Override
    public void activityOnRestart(Activity activity) {
        super.activityOnRestart(activity);
        
        BaseAccountAgent accountAgent = getMarketAccountAgent();
        if (accountAgent != null) {
            accountAgent.onRestart(activity);
        }

        BasePayAgent payAgent = getMarketPayAgent();
        if (payAgent != null) {
            payAgent.onRestart(activity);
        }
    }

    @Override
    public void activityOnStop(Activity activity) {
        super.activityOnStop(activity);
        
        BaseAccountAgent accountAgent = getMarketAccountAgent();
        if (accountAgent != null) {
            accountAgent.onStop(activity);
        }

        BasePayAgent payAgent = getMarketPayAgent();
        if (payAgent != null) {
            payAgent.onStop(activity);
        }
    }

    @Override
    public void activityOnNewIntent(Activity activity, Intent intent) {
        // The same Intent object reaches both agents, account first.
        super.activityOnNewIntent(activity, intent);
        BaseAccountAgent accountAgent = getMarketAccountAgent();
        if (accountAgent != null) {
            accountAgent.onNewIntent(activity, intent);
        }

        BasePayAgent payAgent = getMarketPayAgent();
        if (payAgent != null) {
            payAgent.onNewIntent(activity, intent);
        }
    }

    @Override
    public void activityOnBackPressed(Activity activity) {
        super.activityOnBackPressed(activity);
        
        BaseAccountAgent accountAgent = getMarketAccountAgent();
        if (accountAgent != null) {
            accountAgent.onBackPressed(activity);
        }

        BasePayAgent payAgent = getMarketPayAgent();
        if (payAgent != null) {
            payAgent.onBackPressed(activity);
        }
    }

    @Override
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode,
                                               Intent data) {
        // No requestCode filter is applied: both agents see every result passed in, and each must
        // ignore codes it did not start.
        super.activityOnActivityResult(activity, requestCode, resultCode, data);
        
        BaseAccountAgent accountAgent = getMarketAccountAgent();
        if (accountAgent != null) {
            accountAgent.onActivityResult(activity, requestCode, resultCode, data);
        }

        BasePayAgent payAgent = getMarketPayAgent();
        if (payAgent != null) {
            payAgent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        super.activityOnConfigurationChanged(activity, newConfig);
        
        BaseAccountAgent accountAgent = getMarketAccountAgent();
        if (accountAgent != null) {
            accountAgent.onConfigurationChanged(activity, newConfig);
        }

        BasePayAgent payAgent = getMarketPayAgent();
        if (payAgent != null) {
            payAgent.onConfigurationChanged(activity, newConfig);
        }
    }

    @Override
    public void activityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        super.activityOnRestoreInstanceState(activity, savedInstanceState);
        
        BaseAccountAgent accountAgent = getMarketAccountAgent();
        if (accountAgent != null) {
            accountAgent.onRestoreInstanceState(activity, savedInstanceState);
        }

        BasePayAgent payAgent = getMarketPayAgent();
        if (payAgent != null) {
            payAgent.onRestoreInstanceState(activity, savedInstanceState);
        }
    }

    @Override
    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        // Both agents write into the same outState Bundle, so their keys share one namespace.
        super.activityOnSaveInstanceState(activity, outState);
        
        BaseAccountAgent accountAgent = getMarketAccountAgent();
        if (accountAgent != null) {
            accountAgent.onSaveInstanceState(activity, outState);
        }

        BasePayAgent payAgent = getMarketPayAgent();
        if (payAgent != null) {
            payAgent.onSaveInstanceState(activity, outState);
        }
    }
}
