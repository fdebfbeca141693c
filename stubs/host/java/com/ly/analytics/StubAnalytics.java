// Stand-in for an analytics plug-in agent (an analytics SDK sends events to its own servers): it
// keeps every event it receives, as "<agent> <method> <arguments>", and prints each.
package com.ly.analytics;

import android.app.Activity;
import android.content.Context;

import com.ly.child.BaseAnalyticsAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Every line goes into the static events list, which TrackingIOAnalytics inherits, so both agents
 * append to one list in the order of the calls, each line prefixed with its own agent name, and
 * nothing here clears it; map events are copied into a TreeMap first, so their pairs print sorted
 * by key.
 */
public class StubAnalytics extends BaseAnalyticsAgent {
    private static StubAnalytics sInstance;

    public static final List<String> events = new ArrayList<>();

    public static StubAnalytics getInstance() {
        if (sInstance == null) {
            sInstance = new StubAnalytics();
        }
        return sInstance;
    }

    @Override
    public String getAgentName() {
        return "StubAnalytics";
    }

    @Override
    protected void onInit(Activity activity) {
        record("init");
        onInitSuccess();
    }

    protected void record(String event) {
        String line = getAgentName() + " " + event;
        events.add(line);
        System.out.println("[analytics] " + line);
    }

    @Override
    public void setDebugMode(boolean debug) {
        record("setDebugMode " + debug);
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
        record("setOpenGLContext");
    }

    @Override
    public void startLevel(Context context, String level) {
        record("startLevel " + level);
    }

    @Override
    public void finishLevel(Context context, String level, String result) {
        record("finishLevel " + level + " " + result);
    }

    @Override
    public void failLevel(Context context, String level, String reason) {
        record("failLevel " + level + " " + reason);
    }

    @Override
    public void setPlayerLevel(Context context, int level) {
        record("setPlayerLevel " + level);
    }

    @Override
    public void profileSignIn(Context context, String provider) {
        record("profileSignIn " + provider);
    }

    @Override
    public void profileSignIn(Context context, String provider, String id) {
        record("profileSignIn " + provider + " " + id);
    }

    @Override
    public void profileSignOff(Context context) {
        record("profileSignOff");
    }

    @Override
    public void pay(Context context, int orderType, String orderNum, int amount, double price, String currencyType) {
        record("pay " + orderType + " " + orderNum + " " + amount + " " + price + " " + currencyType);
    }

    @Override
    public void pay(Context context, int amount, double price, String currencyType) {
        record("pay " + amount + " " + price + " " + currencyType);
    }

    @Override
    public void bonus(Context context, String item, int amount, double price, int orderType) {
        record("bonus " + item + " " + amount + " " + price + " " + orderType);
    }

    @Override
    public void bonus(Context context, double price, int orderType) {
        record("bonus " + price + " " + orderType);
    }

    @Override
    public void use(Context context, String item, int amount, double price) {
        record("use " + item + " " + amount + " " + price);
    }

    @Override
    public void buy(Context context, String item, int amount, double price) {
        record("buy " + item + " " + amount + " " + price);
    }

    @Override
    public void event(Context context, String id) {
        record("event " + id);
    }

    @Override
    public void event(Context context, String id, String label) {
        record("event " + id + " " + label);
    }

    @Override
    public void event(Context context, String id, Map<String, String> map) {
        record("event " + id + " " + new TreeMap<>(map));
    }

    @Override
    public void event(Context context, String id, Map<String, String> map, int ms) {
        record("event " + id + " " + new TreeMap<>(map) + " " + ms);
    }
}
