// The start command (README): boots the stand-in game on Robolectric, the Android host, and lets
// the engine stand-in make a short round of calls (init, ads, a payment, a share, an event, a mini
// app, exit), printing the callbacks that come back.
package com.ly.game;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.ly.child.BaseAgent;
import com.ly.core.account.AccountManager;
import com.ly.core.ads.AdManager;
import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.base.BaseManager;
import com.ly.core.crash.CrashManager;
import com.ly.core.market.MarketManager;
import com.ly.core.miniapp.MiniAppActivity;
import com.ly.core.nativ.JniAnalyticsManager;
import com.ly.core.nativ.JniPayManager;
import com.ly.core.nativ.JniSdkManager;
import com.ly.core.nativ.JniShareManager;
import com.ly.core.nativeapi.AdsApi;
import com.ly.core.pay.PayManager;
import com.ly.core.share.ShareManager;
import com.ly.game.engine.Engine;
import com.ly.game.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each step is followed by idle, which advances Robolectric's main-looper clock by the given
 * milliseconds and runs the work that falls due, so that delayed answers such as the ad loader's
 * arrive before the next step. The mini-app step instead polls for the started intent up to 200
 * times, with a 50 ms sleep and a looper idle each time (about 10 seconds in all). It skips the
 * mini-app check if no intent turns up.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRound {

    private static void step(String what) {
        System.out.println("== " + what);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void play() throws Exception {
        StubServer.start();
        step("start the game");
        // the player has granted the phone state that the native ad network needs
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle(3000);
        for (BaseManager manager : new BaseManager[] {AdManager.getInstance(), MarketManager.getInstance(),
                PayManager.getInstance(), ShareManager.getInstance(), AccountManager.getInstance(),
                AnalyticsManager.getInstance(), CrashManager.getInstance()}) {
            StringBuilder agents = new StringBuilder();
            for (BaseAgent agent : ReflectionHelpers.<List<BaseAgent>>getField(manager, "mAgentList")) {
                agents.append(' ').append(agent.getAgentName()).append(" (init status ").append(agent.getInitStatus()).append(')');
            }
            System.out.println("[game] " + manager.getClass().getSimpleName() + " agents:" + agents);
        }

        step("a video ad, opened by the game");
        AdsApi.openAd2("video", new AdsApi.OpenAdCallback() {
            public void onOpenAdResult(boolean result) {
                System.out.println("[game] video opened " + result);
            }

            public void onAdClosed(boolean clickAd) {
                System.out.println("[game] video closed");
            }
        });
        idle(2500);
        AdsApi.closeAd("video");
        idle(500);
        step("a native banner, then close all banners");
        AdsApi.openAd("native_banner");
        idle(100);
        AdsApi.closeAllBannerAd();
        idle(500);

        step("a payment (the billing stand-in answers unpaid)");
        Map<String, Object> order = new HashMap<>();
        order.put("id", "1");
        order.put("payType", "StubPay");
        JniPayManager.pay(order);
        idle(300);

        step("a share to WeChat");
        Map<String, Object> share = new HashMap<>();
        share.put("mediaType", "0");
        share.put("text", "Come and play");
        JniShareManager.share("WeChatSession", share);
        idle(300);

        step("an analytics event");
        JniAnalyticsManager.eventNumLabel("level_up", "5");

        step("a game-center mini app");
        JniSdkManager.openMiniApp(0, "1001");
        Intent miniApp = null;
        for (int i = 0; i < 200 && (miniApp = shadowOf(game).getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (miniApp != null) {
            MiniAppActivity app = Robolectric.buildActivity(MiniAppActivity.class, miniApp).setup().get();
            System.out.println("[game] mini app " + app.mMiniAppInfo.appName + " " + app.mMiniAppInfo.version
                    + " loads " + shadowOf(app.mWebView).getLastLoadedUrl());
        }
        System.out.println("[game] show reports at the gateway: " + StubServer.showRecords.size());

        step("exit through the store's dialog");
        JniSdkManager.openExitGame();
        idle(10);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(600);
        System.out.println("== " + Engine.callbacks.size() + " engine callbacks in this round");
    }
}
