/*
 * Exercises ads from the engine's entry points: each test launches the game, lets the start-up ad
 * loads finish, clears the recorded engine callbacks, then calls AdsApi by ad type or JniAdManager
 * by numeric id. Results are read back from the engine's recorded callbacks, the views and dialogs
 * shown, the analytics events and the records StubServer receives. Timed behaviour such as the
 * video reward and the splash closing depends on idling the main looper by set amounts, so those
 * amounts matter.
 */
package com.ly.core.ads;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ly.analytics.StubAnalytics;
import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.nativ.JniAdManager;
import com.ly.core.nativeapi.AdsApi;
import com.ly.core.ui.SpAActivity;
import com.ly.core.utils.SysConfig;
import com.ly.game.GameActivity;
import com.ly.game.engine.Engine;
import com.ly.game.server.StubServer;
import com.lyres.R;
import com.reyun.tracking.sdk.Tracking;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Ads from the engine's side: the engine stand-in calls AdsApi and JniAdManager. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    public static GameActivity startGame() {
        // the player has granted the phone state that the native network needs (StartUpTest asks for it)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Two seconds lets the engine's first ad loads finish, which the isAdReady checks rely on.
        idle(2000);
        // the engine started its ads with the first game of this class; each test reads its own lines
        Engine.callbacks.clear();
        return activity;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** The shown view whose text contains text, or null. */
    public static View find(View root, String text) {
        // The match is a case-insensitive substring of a TextView's text and only visible children
        // are searched, so a hidden or removed ad view gives null; with several matches the first
        // in tree order wins.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    public static View find(Activity activity, String text) {
        // Searches the whole window, including the decor around the content view.
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Builds the map JniAdManager receives; appKey is derived from appId, so appId 5001 gives
     * key-5001.
     */
    private static Map<String, Object> param(String adAgentName, String adType, String appId) {
        Map<String, Object> param = new HashMap<>();
        param.put("adAgentName", adAgentName);
        param.put("adType", adType);
        param.put("appId", appId);
        param.put("appKey", "key-" + appId);
        param.put("adPlacementId", "p-1");
        return param;
    }

    /**
     * Keeps the video open 2.5 s, past the point where the first test sees the reward, then idles
     * 0.5 s so the next video is ready again.
     */
    private static void showAndCloseVideo() {
        assertTrue(AdsApi.isAdReady("video"));
        AdsApi.openAd("video");
        idle(2500);
        AdsApi.closeAd("video");
        idle(500);
    }

    @Test
    public void videoIsLoadedShownRewardedAndClosed() {
        GameActivity activity = startGame();
        assertTrue(AdsApi.isAdReady("video"));

        AdsApi.openAd("video");
        idle(100);
        // Engine.last gives the latest recorded callback starting with that name; the line ends
        // with the ad type.
        assertTrue(Engine.last("nativeAdParamOnShowSuccess").endsWith(" video"));
        // A click is reported at once, but no reward has been given this early.
        find(activity, "Ad vd-1 (video)").performClick();
        assertTrue(Engine.last("nativeAdParamOnClicked").endsWith(" video"));
        assertNull(Engine.last("nativeAdParamOnReward"));

        // The reward is reported only once the clock is about 2.1 s past the show.
        idle(2000);
        assertTrue(Engine.last("nativeAdParamOnReward").endsWith(" video"));
        AdsApi.closeAd("video");
        // The close is reported without idling and removes the ad view; the idle after it lets a
        // new video load.
        assertTrue(Engine.last("nativeAdParamOnClosed").endsWith(" video"));
        assertNull(find(activity, "Ad vd-1 (video)"));
        idle(500);
        assertTrue(AdsApi.isAdReady("video"));
    }

    @Test
    public void nativeBannerAndInterstitialAreShownAndClosed() {
        GameActivity activity = startGame();
        AdsApi.openAd("native_banner");
        idle(100);
        assertTrue(Engine.last("nativeAdParamOnShowSuccess").endsWith(" native_banner"));
        TextView title = activity.findViewById(R.id.ly_native_banner_title);
        // The title and description come from the native ad's loaded data.
        assertEquals("Ad nb-1 (banner) #1", title.getText().toString());
        assertEquals("Sponsored by app 5002", ((TextView) activity.findViewById(R.id.ly_native_banner_desc)).getText().toString());
        AdsApi.closeAd("native_banner");
        assertTrue(Engine.last("nativeAdParamOnClosed").endsWith(" native_banner"));
        // After closing, the banner layout is gone from the activity, so the lookup returns null.
        assertNull(activity.findViewById(R.id.ly_native_banner_title));

        AdsApi.openAd("native_interstitial");
        idle(100);
        assertTrue(Engine.last("nativeAdParamOnShowSuccess").endsWith(" native_interstitial"));
        // The native interstitial is shown in a dialog rather than in the activity's views.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Ad ni-1 (interstitial) #1", ((TextView) dialog.findViewById(R.id.ly_native_interstitial_title)).getText().toString());
        AdsApi.closeAd("native_interstitial");
        idle(100);
        assertFalse(dialog.isShowing());
        assertTrue(Engine.last("nativeAdParamOnClosed").endsWith(" native_interstitial"));
    }

    @Test
    public void splashShowsOnTheSplashScreenAndCloses() {
        GameActivity activity = startGame();
        // A splash ad starts SpAActivity; the test builds it from that intent as the system would.
        AdsApi.openAd("splash");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpAActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<SpAActivity> splash = Robolectric.buildActivity(SpAActivity.class, intent).setup();
        idle(100);
        assertNotNull(find(splash.get().getRootView(), "Ad sp-1 (splash)"));
        assertTrue(Engine.last("nativeAdParamOnShowSuccess").endsWith(" splash"));
        assertFalse(splash.get().isFinishing());

        // The splash finishes itself within three more seconds; the close callback is checked
        // after the activity is destroyed.
        idle(3000);
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        assertTrue(Engine.last("nativeAdParamOnClosed").endsWith(" splash"));
    }

    @Test
    public void trackingIOActivatesAfterTheConfiguredVideoShows() throws Exception {
        // Starts the server that records the show reports sent over the network.
        StubServer.start();
        startGame();
        StubServer.showRecords.clear();
        // With the threshold at 1, the first video is not counted: after one show nothing is sent,
        // and after the second the event fires and the show count is 1.
        Engine.config().setProperty("TrackingIOVideoInvalidNum2", "1");
        // the stand-in network's price for vd-1 (ecpm.vd-1 in the game's config) meets this threshold
        Engine.config().setProperty("TrackingIOVideoEcpmReport", "30");
        // Only events after this index are checked, since the list also holds earlier ones.
        int events = StubAnalytics.events.size();
        showAndCloseVideo();
        assertFalse(StubAnalytics.events.subList(events, StubAnalytics.events.size()).contains("TrackingIOAnalytics event event_11"));
        assertFalse(AnalyticsManager.getInstance().isEnableTrackingIO());

        showAndCloseVideo();
        assertTrue(StubAnalytics.events.subList(events, StubAnalytics.events.size()).contains("TrackingIOAnalytics event event_11"));
        assertTrue(AnalyticsManager.getInstance().isEnableTrackingIO());
        assertEquals(1, AnalyticsManager.getInstance().getTrackingIOVideoShowNum());
        // the activation registers the device with TrackingIO
        assertEquals(SysConfig.getTrackingDeviceId(), Tracking.sRegisteredAccountId);
        assertTrue(AnalyticsManager.getInstance().isTrackingIOEcpmReport());
        // The LTV sum and the revenue both equal the one counted show at an ecpm of 30.
        assertEquals(30, AnalyticsManager.getInstance().getLTVSum());
        assertEquals(30, AnalyticsManager.getInstance().getTrackingIORevenue());

        // the counted show reaches the gateway stand-in
        for (int i = 0; i < 200 && StubServer.showRecords.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, StubServer.showRecords.size());
        // The record carries the agent, placement and app id of the shown video and its ecpm of
        // 30.
        JSONObject record = StubServer.showRecords.get(0);
        assertEquals(5, record.getInt("ad_type"));
        assertEquals("StubAds", record.getString("ad_source"));
        assertEquals("vd-1", record.getString("ad_source_placementId"));
        assertEquals("10086", record.getString("app_id"));
        assertEquals(30, record.getInt("ad_ecpm"));
        // Removes both properties so other tests keep the default counting.
        Engine.config().remove("TrackingIOVideoInvalidNum2");
        Engine.config().remove("TrackingIOVideoEcpmReport");
    }

    @Test
    public void errorsAreReportedToTheEngine() {
        startGame();
        // no agent of that name
        JniAdManager.loadAd(901, param("NoSuchAds", "video", "1"));
        assertTrue(Engine.last("nativeAdParamOnLoadFail id=901 ").contains(" code=3001 无匹配广告Sdk"));
        JniAdManager.initAdSource(param("NoSuchAds", "", "1"));
        assertEquals("nativeOnAdSourceLoadFail NoSuchAds", Engine.last("nativeOnAdSource"));
        // wrong type
        JniAdManager.loadAd(902, param("StubAds", "reward", "5001"));
        assertTrue(Engine.last("nativeAdParamOnLoadFail id=902 ").contains(" code=3001 "));
        JniAdManager.loadNativeAd(903, param("StubAds", "video", "5001"));
        assertTrue(Engine.last("nativeAdParamOnLoadFail id=903 ").contains(" code=3001 "));
        // unknown id
        JniAdManager.openAd(904, "video");
        // An id that was never loaded fails the show with 3003.
        assertTrue(Engine.last("nativeAdParamOnShowFailed id=904 ").contains(" code=3003 "));
        JniAdManager.openExpressAd(905, "express", new HashMap<String, Object>());
        assertTrue(Engine.last("nativeAdParamOnShowFailed id=905 ").contains(" code=3003 "));
        // shown before it loaded, by the network and natively rendered
        JniAdManager.loadAd(906, param("StubAds", "video", "5001"));
        JniAdManager.openAd(906, "video");
        // Opening before the load completes fails with 3002: a network-rendered ad reports it as a
        // load failure, a natively rendered one as a show failure.
        assertTrue(Engine.last("nativeAdParamOnLoadFail id=906 ").contains(" code=3002 "));
        JniAdManager.loadAd(907, param("StubNative", "banner", "5002"));
        JniAdManager.openAd(907, "native_banner");
        assertTrue(Engine.last("nativeAdParamOnShowFailed id=907 ").contains(" code=3002 "));
        // Lets the posted work from the loads above run before the next step.
        idle(200);
        // ad source not loaded
        JniAdManager.initAdSource(param("StubNative", "", ""));
        idle(200);
        assertEquals("nativeOnAdSourceLoadFail StubNative", Engine.last("nativeOnAdSource"));
        JniAdManager.loadAd(908, param("StubNative", "banner", "5002"));
        assertTrue(Engine.last("nativeAdParamOnLoadFail id=908 ").contains(" code=3001 广告Sdk未初始化成功"));
        JniAdManager.initAdSource(param("StubNative", "", "5002"));
        idle(200);
        assertEquals("nativeOnAdSourceLoadSuccess StubNative", Engine.last("nativeOnAdSource"));
    }
}
