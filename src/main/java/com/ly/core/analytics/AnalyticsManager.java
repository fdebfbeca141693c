/*
 * Fans each analytics call out to every analytics agent whose init status is 2, and keeps
 * TrackingIO counters and flags in LocalStorageUtil so they persist between launches. Agents come
 * from the BaseManager plug-in machinery, which getPluginsPackagePath and getPluginBaseClass scope
 * to this manager. initAgent holds back the TrackingIO agent until storage says TrackingIO is
 * enabled, so events reach it only after it is initialised and reaches status 2. The threshold
 * getters only read config values; this class never compares them with the stored counters. Call
 * order matters at startup: LocalStorageUtil must be ready before getInstance constructs the
 * manager.
 */
package com.ly.core.analytics;

import android.app.Activity;
import android.content.Context;

import com.ly.child.BaseAgent;
import com.ly.child.BaseAnalyticsAgent;
import com.ly.core.base.BaseManager;
import com.ly.core.utils.LocalStorageUtil;
import com.ly.core.utils.SysConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends analytics events to every initialised plugin under the "analytics" plugin path, and keeps
 * the TrackingIO show report state, which survives restarts.
 */
public class AnalyticsManager extends BaseManager {
    /**
     * Compared case-insensitively with each agent's getAgentName() in initAgent.
     */
    private static final String TRACKING_IO_AGENT_NAME = "TrackingIOAnalytics";

    /**
     * These are LocalStorageUtil keys. Renaming one orphans the value saved under the old name, so
     * that flag or counter would restart from its default.
     */
    private static final String KEY_ENABLE = "TrackingIO_enable";
    private static final String KEY_ECPM_REPORT = "TrackingIO_ecpmReport";
    private static final String KEY_ECPM_REPORT2 = "TrackingIO_ecpmReport2";
    private static final String KEY_VIDEO_SHOW_NUM = "TrackingIO_videoShowNum";
    private static final String KEY_VIDEO_SHOW_NUM2 = "TrackingIO_videoShowNum2";
    private static final String KEY_INTERSTITIAL_SHOW_NUM = "TrackingIO_interstitialShowNum";
    private static final String KEY_REVENUE = "TrackingIO_revenue";
    private static final String KEY_ACTIVATE_TIME = "TrackingIO_activateTime";
    /**
     * The LTV sum has its own key and is stored as a long, apart from the int TrackingIO revenue
     * counter.
     */
    private static final String KEY_LTV_SUM = "LTV_sum";

    private static AnalyticsManager mInstance = null;

    /** First TrackingIO activation, in ms; 0 until enableTrackingIO first runs. */
    public long mTrackingIO_activateTime;
    /** Seconds after activation when reporting ends; 0 means no end. */
    public long mTrackingIO_activateTimeToEndUpTime;

    /**
     * Lazily created without locking, so the first call must happen before any other thread can
     * call this. LocalStorageUtil must be initialised first.
     */
    public static AnalyticsManager getInstance() {
        if (null == mInstance) {
            mInstance = new AnalyticsManager();
            // init runs right after construction, once for the single instance.
            mInstance.init();
        }
        return mInstance;
    }

    public AnalyticsManager() {
        super();
        // Loaded once here; after that only enableTrackingIO changes it, writing the field and
        // storage together.
        mTrackingIO_activateTime = LocalStorageUtil.getLong(KEY_ACTIVATE_TIME, 0);
        // Comes from the config, not from storage, so it is read again on each construction.
        mTrackingIO_activateTimeToEndUpTime = SysConfig.getPropertyInt("TrackingIO_activateTimeToEndUpTime", 0);
    }

    @Override
    public void init() {
        // Adds nothing to BaseManager.init.
        super.init();
    }

    @Override
    protected String getPluginsPackagePath() {
        // BaseManager uses this together with getPluginBaseClass to pick the plug-ins this manager
        // owns.
        return "analytics";
    }

    @Override
    protected Class getPluginBaseClass() {
        return BaseAnalyticsAgent.class;
    }

    /**
     * The TrackingIO agent is initialised only once TrackingIO is enabled.
     */
    @Override
    public void initAgent(BaseAgent agent, Activity activity) {
        // An agent named trackingioanalytics also matches, because the comparison ignores case.
        // While storage says disabled, super.initAgent is skipped, and a later enableTrackingIO
        // does not initialise the agent by itself.
        if (TRACKING_IO_AGENT_NAME.equalsIgnoreCase(agent.getAgentName()) && !isEnableTrackingIO()) {
            return;
        }
        super.initAgent(agent, activity);
    }

    // Agents with init status 2; events sent before an agent is ready are dropped.
    private List<BaseAnalyticsAgent> getInitedAgents() {
        List<BaseAnalyticsAgent> agents = new ArrayList<>();
        // mAgentList comes from BaseManager. A new list is built on every call, so each event sees
        // the agents that are ready at that moment.
        for (BaseAgent agent : mAgentList) {
            if (agent.getInitStatus() == 2) {
                // The cast relies on every agent in mAgentList being a BaseAnalyticsAgent, which
                // is the class getPluginBaseClass names.
                agents.add((BaseAnalyticsAgent) agent);
            }
        }
        return agents;
    }

    public void profileSignIn(Context context, String uid) {
        // Every event method makes the same pass: a fresh list of ready agents, then the call
        // forwarded unchanged in list order. With no ready agent the call does nothing.
        for (BaseAnalyticsAgent agent : getInitedAgents()) {
            agent.profileSignIn(context, uid);
        }
    }

    public void profileSignIn(Context context, String provider, String uid) {
        for (BaseAnalyticsAgent agent : getInitedAgents()) {
            agent.profileSignIn(context, provider, uid);
        }
    }

    public void profileSignOff(Context context) {
        for (BaseAnalyticsAgent agent : getInitedAgents()) {
            agent.profileSignOff(context);
        }
    }

    public void setPlayerLevel(Context context, int level) {
        for (BaseAnalyticsAgent agent : getInitedAgents()) {
            agent.setPlayerLevel(context, level);
        }
    }

    public void pay(Context context, int money, double coin, String payType) {
        for (BaseAnalyticsAgent agent : getInitedAgents()) {
            agent.pay(context, money, coin, payType);
        }
    }

    /**
     * Each overload goes to the agent method with the same parameters; nothing is converted here.
     */
    public void pay(Context context, int money, String item, int count, double price, String payType) {
        for (BaseAnalyticsAgent agent : getInitedAgents()) {
            agent.pay(context, money, item, count, price, payType);
        }
    }

    public void buy(Context context, String item, int count, double price) {
        for (BaseAnalyticsAgent agent : getInitedAgents()) {
            agent.buy(context, item, count, price);
        }
    }

    public void use(Context context, String item, int count, double price) {
        for (BaseAnalyticsAgent agent : getInitedAgents()) {
            agent.use(context, item, count, price);
        }
    }

    public void bonus(Context context, double coin, int source) {
        for (BaseAnalyticsAgent agent : getInitedAgents()) {
            agent.bonus(context, coin, source);
        }
    }

    public void bonus(Context context, String item, int count, double price, int source) {
        for (BaseAnalyticsAgent agent : getInitedAgents()) {
            agent.bonus(context, item, count, price, source);
        }
    }

    public void startLevel(Context context, String level) {
        for (BaseAnalyticsAgent agent : getInitedAgents()) {
            agent.startLevel(context, level);
        }
    }

    public void finishLevel(Context context, String level, String rank) {
        for (BaseAnalyticsAgent agent : getInitedAgents()) {
            agent.finishLevel(context, level, rank);
        }
    }

    public void failLevel(Context context, String level, String rank) {
        for (BaseAnalyticsAgent agent : getInitedAgents()) {
            agent.failLevel(context, level, rank);
        }
    }

    public void event(Context context, String id) {
        for (BaseAnalyticsAgent agent : getInitedAgents()) {
            agent.event(context, id);
        }
    }

    public void event(Context context, String id, String label) {
        for (BaseAnalyticsAgent agent : getInitedAgents()) {
            agent.event(context, id, label);
        }
    }

    public void event(Context context, String id, Map<String, String> map) {
        for (BaseAnalyticsAgent agent : getInitedAgents()) {
            agent.event(context, id, map);
        }
    }

    public void event(Context context, String id, Map<String, String> map, int ms) {
        for (BaseAnalyticsAgent agent : getInitedAgents()) {
            agent.event(context, id, map, ms);
        }
    }

    // TrackingIO thresholds from the config; -1 means unset.

    public int getTrackingIOVideoEcpmReport() {
        // Each threshold getter reads the config on every call; nothing is cached.
        return SysConfig.getPropertyInt("TrackingIOVideoEcpmReport", -1);
    }

    public int getTrackingIOVideoInvalidNum() {
        return SysConfig.getPropertyInt("TrackingIOVideoInvalidNum", -1);
    }

    public int getTrackingIOInterstitialInvalidNum() {
        return SysConfig.getPropertyInt("TrackingIOInterstitialInvalidNum", -1);
    }

    public int getTrackingIORevenueThreshold() {
        return SysConfig.getPropertyInt("TrackingIORevenueThreshold", -1);
    }

    public int getTrackingIOVideoEcpmReport2() {
        return SysConfig.getPropertyInt("TrackingIOVideoEcpmReport2", -1);
    }

    public int getTrackingIOVideoInvalidNum2() {
        return SysConfig.getPropertyInt("TrackingIOVideoInvalidNum2", -1);
    }

    // TrackingIO state kept in LocalStorageUtil.

    public boolean isEnableTrackingIO() {
        // False when nothing is stored yet, as on a first launch.
        return LocalStorageUtil.getBoolean(KEY_ENABLE, false);
    }

    /**
     * The first call also records the activation time.
     */
    public void enableTrackingIO() {
        LocalStorageUtil.setBoolean(KEY_ENABLE, true);
        // Only the first enable stamps the time. A positive time, including one loaded by the
        // constructor from an earlier launch, is left alone, so enabling again never moves the
        // activation time.
        if (mTrackingIO_activateTime <= 0) {
            mTrackingIO_activateTime = System.currentTimeMillis();
            // Written to storage as well, so getActivateTime and the next launch's constructor
            // agree.
            LocalStorageUtil.setLong(KEY_ACTIVATE_TIME, mTrackingIO_activateTime);
        }
    }

    public boolean isTrackingIOEcpmReport() {
        return LocalStorageUtil.getBoolean(KEY_ECPM_REPORT, false);
    }

    public void enableTrackingIOEcpmReport() {
        // One-way flag: nothing in this class sets it back to false.
        LocalStorageUtil.setBoolean(KEY_ECPM_REPORT, true);
    }

    public boolean isTrackingIOEcpmReport2() {
        return LocalStorageUtil.getBoolean(KEY_ECPM_REPORT2, false);
    }

    public void enableTrackingIOEcpmReport2() {
        // Same one-way pattern, for the second ecpm report flag.
        LocalStorageUtil.setBoolean(KEY_ECPM_REPORT2, true);
    }

    public int getTrackingIOVideoShowNum() {
        return LocalStorageUtil.getInt(KEY_VIDEO_SHOW_NUM, 0);
    }

    public int addTrackingIOVideoShowNum() {
        // Returns the count after the increment; for example, a stored 4 becomes and returns 5.
        return addInt(KEY_VIDEO_SHOW_NUM, 1);
    }

    public int addTrackingIOVideoShowNum2() {
        // A counter separate from KEY_VIDEO_SHOW_NUM; the new value is returned.
        return addInt(KEY_VIDEO_SHOW_NUM2, 1);
    }

    public int getTrackingIOInterstitialShowNum() {
        return LocalStorageUtil.getInt(KEY_INTERSTITIAL_SHOW_NUM, 0);
    }

    public int addTrackingIOInterstitialShowNum() {
        return addInt(KEY_INTERSTITIAL_SHOW_NUM, 1);
    }

    public int getTrackingIORevenue() {
        return LocalStorageUtil.getInt(KEY_REVENUE, 0);
    }

    public int addTrackingIORevenue(int ecpm) {
        // Adds ecpm as given, so the revenue is a running int sum; for example, 0 followed by ecpm
        // 15 and then 20 stores 35.
        return addInt(KEY_REVENUE, ecpm);
    }

    public long addLTV(int ecpm) {
        // Unlike addInt, this reads and writes a long. For example, a stored 100 plus ecpm 25
        // stores and returns 125.
        long sum = getLTVSum() + ecpm;
        LocalStorageUtil.setLong(KEY_LTV_SUM, sum);
        return sum;
    }

    public long getLTVSum() {
        return LocalStorageUtil.getLong(KEY_LTV_SUM, 0);
    }

    public long getActivateTime() {
        // Returns the field, which holds the stored time from construction or the time set by the
        // first enableTrackingIO; 0 means it was never activated.
        return mTrackingIO_activateTime;
    }

    // Adds to a stored counter and returns the new value.
    private int addInt(String key, int delta) {
        // A missing key starts at 0, so the first add of delta d stores and returns d.
        int value = LocalStorageUtil.getInt(key, 0) + delta;
        LocalStorageUtil.setInt(key, value);
        return value;
    }
}
