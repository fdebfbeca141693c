// Stand-in for the game's C++ engine: its ad side (see Engine). It reads the ad networks and ad
// positions from the game config, starts the networks once the first activity exists, loads each
// position once its network is up and again after each close, keeps the native-ad pool and the
// open callbacks, and answers the ad calls of AdsApi (ShadowAdsApi) and JniAdManager's callbacks
// (ShadowJniAdManager).
package com.ly.game.engine;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.ly.core.nativ.JniAdManager;
import com.ly.core.nativeapi.AdsApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class EngineAds {
    /** Config key prefixes: adSource.<agent>=<appId>,<appKey> and ad.<position>=<agent>,<type>,<appId>,<placementId>. */
    static final String SOURCE_PREFIX = "adSource.";
    static final String POSITION_PREFIX = "ad.";

    enum State { IDLE, LOADING, READY, SHOWN, FAILED }

    /** One ad position of the game config and its latest load. */
    static class Position {
        String name, agent, type, appId, placementId;
        int adParamId;
        State state = State.IDLE;
        boolean clicked;
        AdsApi.OpenAdCallback callback;
        final List<Integer> nativePool = new ArrayList<>();
        int autoLoadSeconds;

        boolean isExpress() {
            return "express".equals(type) || "temp_express".equals(type);
        }
    }

    static final Map<String, Position> positions = new TreeMap<>();
    static final Map<Integer, Position> byId = new HashMap<>();
    private static final Map<String, String> appKeys = new HashMap<>();
    private static int sNextId = 0;
    /** The engine acts on a callback in its next frame, not inside the SDK's call. */
    private static final Handler sFrame = new Handler(Looper.getMainLooper());

    /** Reads the config and starts every ad network; positions load once theirs is up. */
    static void start() {
        Map<String, String> sources = new TreeMap<>();
        for (String key : Engine.config().stringPropertyNames()) {
            String[] fields = Engine.config().getProperty(key).split(",", -1);
            if (key.startsWith(SOURCE_PREFIX) && fields.length == 2) {
                String agent = key.substring(SOURCE_PREFIX.length());
                sources.put(agent, fields[0].trim());
                appKeys.put(agent, fields[1].trim());
            } else if (key.startsWith(POSITION_PREFIX) && fields.length == 4) {
                Position p = new Position();
                p.name = key.substring(POSITION_PREFIX.length());
                p.agent = fields[0].trim();
                p.type = fields[1].trim();
                p.appId = fields[2].trim();
                p.placementId = fields[3].trim();
                positions.put(p.name, p);
            }
        }
        for (Map.Entry<String, String> source : sources.entrySet()) {
            Map<String, Object> param = new HashMap<>();
            param.put("adAgentName", source.getKey());
            param.put("appId", source.getValue());
            param.put("appKey", appKeys.get(source.getKey()));
            JniAdManager.initAdSource(param);
        }
    }

    /** "id=<id> <position>", the position left out for an id the engine did not hand out. */
    static String describe(int adParamId) {
        Position p = byId.get(adParamId);
        return "id=" + adParamId + (p == null ? "" : " " + p.name);
    }

    /** Loads the network's positions that have no ad yet. */
    static void onAdSourceLoaded(String agent, boolean success) {
        for (Position p : positions.values()) {
            if (success && p.agent.equalsIgnoreCase(agent) && (p.state == State.IDLE || p.state == State.FAILED)) {
                load(p, new HashMap<String, Object>());
            }
        }
    }

    /** Loads a position under a new id; extra holds the load count or the express size. */
    static void load(Position p, Map<String, Object> extra) {
        int id = ++sNextId;
        byId.put(id, p);
        p.adParamId = id;
        p.state = State.LOADING;
        Map<String, Object> param = new HashMap<>(extra);
        param.put("adAgentName", p.agent);
        param.put("adType", p.type);
        param.put("appId", p.appId);
        param.put("appKey", appKeys.get(p.agent));
        param.put("adPlacementId", p.placementId);
        param.put("adPositionName", p.name);
        if ("native".equals(p.type)) {
            JniAdManager.loadNativeAd(id, param);
        } else if (p.isExpress()) {
            JniAdManager.loadExpressAd(id, param);
        } else {
            JniAdManager.loadAd(id, param);
        }
    }

    static void onLoaded(int adParamId, boolean success) {
        Position p = byId.get(adParamId);
        if (p != null && p.adParamId == adParamId) {
            p.state = success ? State.READY : State.FAILED;
            if (!success) {
                finishOpen(p, false);
            }
        }
    }

    static void onShown(int adParamId, boolean success) {
        Position p = byId.get(adParamId);
        if (p == null) {
            return;
        }
        if (!success) {
            p.state = State.FAILED;
            finishOpen(p, false);
        } else if (p.callback != null) {
            p.callback.onOpenAdResult(true);
        }
    }

    static void onClicked(int adParamId) {
        Position p = byId.get(adParamId);
        if (p != null) {
            p.clicked = true;
        }
    }

    /** Tells the opener, then loads the position's next ad. */
    static void onClosed(int adParamId) {
        final Position p = byId.get(adParamId);
        if (p == null || p.adParamId != adParamId) {
            return;
        }
        if (p.callback != null) {
            p.callback.onAdClosed(p.clicked);
            p.callback = null;
        }
        p.state = State.IDLE;
        sFrame.post(new Runnable() {
            @Override
            public void run() {
                if (p.state == State.IDLE) {
                    load(p, new HashMap<String, Object>());
                }
            }
        });
    }

    private static void finishOpen(Position p, boolean success) {
        if (p.callback != null) {
            p.callback.onOpenAdResult(success);
            p.callback = null;
        }
    }

    static boolean isReady(String name) {
        Position p = positions.get(name);
        if (p == null) {
            return false;
        }
        return "native".equals(p.type) ? !p.nativePool.isEmpty() : p.state == State.READY;
    }

    /** Opens a loaded ad; one not loaded fails at once. */
    static void open(String name, AdsApi.OpenAdCallback callback, Map<String, Object> expressParam) {
        Position p = positions.get(name);
        if (p == null || p.state != State.READY) {
            Engine.log("open " + name + ": no ad loaded");
            if (callback != null) {
                callback.onOpenAdResult(false);
            }
            return;
        }
        p.state = State.SHOWN;
        p.clicked = false;
        p.callback = callback;
        if (expressParam != null) {
            JniAdManager.openExpressAd(p.adParamId, name, expressParam);
        } else {
            JniAdManager.openAd(p.adParamId, name);
        }
    }

    static void close(String name) {
        Position p = positions.get(name);
        if (p == null) {
            return;
        }
        if (p.isExpress()) {
            JniAdManager.closeExpressAd(p.adParamId);
        } else {
            JniAdManager.closeAd(p.adParamId);
        }
    }

    /**
     * The app's express sizes come negated as percentages (AdsApiImpl), plain ones in pixels;
     * AdManager reads per-mille of the screen, or negated pixels.
     */
    static int toAdManagerSize(int size) {
        return size < 0 ? -size * 10 : -size;
    }

    /** A position is per-mille of the screen for AdManager: negated percentages, or pixels. */
    static int toAdManagerOffset(int offset, int screenSize) {
        return offset < 0 ? -offset * 10 : (int) (offset * 1000L / screenSize);
    }

    static void loadExpress(String name, int width, int height) {
        Position p = positions.get(name);
        if (p != null) {
            Map<String, Object> size = new HashMap<>();
            size.put("percentWidth", toAdManagerSize(width));
            size.put("percentHeight", toAdManagerSize(height));
            load(p, size);
        }
    }

    static void openExpress(String name, int width, int height, int x, int y, AdsApi.OpenAdCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("percentWidth", toAdManagerSize(width));
        param.put("percentHeight", toAdManagerSize(height));
        param.put("percentLeft", toAdManagerOffset(x, Resources.getSystem().getDisplayMetrics().widthPixels));
        param.put("percentTop", toAdManagerOffset(y, Resources.getSystem().getDisplayMetrics().heightPixels));
        open(name, callback, param);
    }

    static Map<String, String> getContentAdParam(String name) {
        Position p = positions.get(name);
        if (p == null) {
            return null;
        }
        Map<String, String> param = new HashMap<>();
        param.put("adAgentName", p.agent);
        param.put("adType", p.type);
        param.put("appId", p.appId);
        param.put("placementId", p.placementId);
        return param;
    }

    // The native-ad pool: each ad the SDK loads gets an id in its position's pool.

    static int createNativeAd(String posName) {
        int id = ++sNextId;
        Position p = positions.get(posName);
        if (p != null) {
            p.nativePool.add(id);
        }
        return id;
    }

    static int getNativeAdCount(String name) {
        Position p = positions.get(name);
        return p == null ? 0 : p.nativePool.size();
    }

    /** Hands out the oldest ad, 0 when none; an emptied auto-load pool loads again after its duration. */
    static int fetchNativeAd(String name) {
        final Position p = positions.get(name);
        if (p == null || p.nativePool.isEmpty()) {
            return 0;
        }
        int id = p.nativePool.remove(0);
        if (p.nativePool.isEmpty() && p.autoLoadSeconds > 0) {
            sFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (p.nativePool.isEmpty() && p.state != State.LOADING) {
                        load(p, new HashMap<String, Object>());
                    }
                }
            }, p.autoLoadSeconds * 1000L);
        }
        return id;
    }

    static void preloadNativeAd(String name, int count) {
        Position p = positions.get(name);
        if (p != null) {
            Map<String, Object> loadCount = new HashMap<>();
            loadCount.put("loadCount", count);
            load(p, loadCount);
        }
    }

    static void setAutoLoadNativeAd(String name, int duration) {
        Position p = positions.get(name);
        if (p != null) {
            p.autoLoadSeconds = duration;
        }
    }
}
