/*
 * Forwards analytics calls from native code to AnalyticsManager, each with the current activity.
 * Every method first reads SdkManager's current activity and silently drops the call when there is
 * none. Calls made before an activity is registered, or between activities, are therefore lost.
 * Overloads differ only in which AnalyticsManager overload they reach, with all arguments passed
 * unchanged.
 */
package com.ly.core.nativ;

import android.app.Activity;

import com.ly.core.SdkManager;
import com.ly.core.analytics.AnalyticsManager;

import java.util.Map;

public class JniAnalyticsManager {

    /**
     * Signs in with a uid alone; the two-argument overload also passes a provider.
     */
    public static void profileSignIn(String uid) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        AnalyticsManager.getInstance().profileSignIn(activity, uid);
    }

    public static void profileSignIn(String provider, String uid) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        AnalyticsManager.getInstance().profileSignIn(activity, provider, uid);
    }

    /**
     * Needs a current activity like the others; with none, the sign-off is not recorded.
     */
    public static void profileSignOff() {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        AnalyticsManager.getInstance().profileSignOff(activity);
    }

    /**
     * The level is passed as an int here, but startLevel, finishLevel and failLevel take string
     * level names.
     */
    public static void setPlayerLevel(int level) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        AnalyticsManager.getInstance().setPlayerLevel(activity, level);
    }

    /**
     * Records a currency payment: money is an int and coin a double; the other overload also
     * records an item, a count and a unit price.
     */
    public static void pay(int money, double coin,
            String payType) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        AnalyticsManager.getInstance().pay(activity, money, coin, payType);
    }

    public static void pay(int money, String item, int count,
            double price, String payType) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        AnalyticsManager.getInstance().pay(activity, money, item, count, price, payType);
    }

    /**
     * buy and use share one signature and differ only in which AnalyticsManager method they reach.
     */
    public static void buy(String item, int count, double price) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        AnalyticsManager.getInstance().buy(activity, item, count, price);
    }

    public static void use(String item, int count, double price) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        AnalyticsManager.getInstance().use(activity, item, count, price);
    }

    /**
     * Rewards currency with an int source code; the overload below rewards an item, with count and
     * price instead of coin.
     */
    public static void bonus(double coin, int source) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        AnalyticsManager.getInstance().bonus(activity, coin, source);
    }

    public static void bonus(String item, int count,
            double price, int source) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        AnalyticsManager.getInstance().bonus(activity, item, count, price, source);
    }

    /**
     * startLevel, finishLevel and failLevel use the same level string; the last two also pass a
     * rank.
     */
    public static void startLevel(String level) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        AnalyticsManager.getInstance().startLevel(activity, level);
    }

    public static void finishLevel(String level, String rank) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        AnalyticsManager.getInstance().finishLevel(activity, level, rank);
    }

    public static void failLevel(String level, String rank) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        AnalyticsManager.getInstance().failLevel(activity, level, rank);
    }

    /**
     * The four event methods all reach AnalyticsManager.event, with nothing, a label, an attribute
     * map, or a map plus an int duration.
     */
    public static void eventNum(String eventId) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        AnalyticsManager.getInstance().event(activity, eventId);
    }

    public static void eventNumLabel(String eventId, String label) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        AnalyticsManager.getInstance().event(activity, eventId, label);
    }

    public static void eventNumAttributes(String eventId, Map<String,String> attributes) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        AnalyticsManager.getInstance().event(activity, eventId, attributes);
    }

    /**
     * The duration goes through as an int, with no unit applied here.
     */
    public static void eventNumAttributesDuration(String eventId,
            Map<String,String> attributes, int duration) {
        Activity activity = SdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        AnalyticsManager.getInstance().event(activity, eventId, attributes, duration);
    }

}
