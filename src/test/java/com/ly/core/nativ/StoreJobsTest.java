/*
 * Drives the store, payment, share, sign-in, analytics, exit and jump calls in the same form the
 * engine uses, then reads the callbacks the engine records. Each test starts a fresh game, runs
 * the looper long enough for the agents to connect, then clears the recorded callbacks so that
 * only its own calls are checked. Tests that change static flags or config entries restore them in
 * a finally block, because that state outlives a single test.
 */
package com.ly.core.nativ;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.ly.analytics.StubAnalytics;
import com.ly.child.account.LoginInfo;
import com.ly.core.SdkManager;
import com.ly.core.account.AccountManager;
import com.ly.core.account.LoginFinishListener;
import com.ly.core.bridge.POFactory;
import com.ly.game.GameActivity;
import com.ly.game.engine.Engine;
import com.ly.market.StubMarketAgent;
import com.ly.pay.StubPayAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The store, pay, share, sign-in, analytics, exit and jump jobs, called as the engine calls them. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
    /**
     * The controller is kept so a test can drive lifecycle steps such as pause, stop and restart.
     */
    private ActivityController<GameActivity> game;
    private GameActivity activity;

    /**
     * One second lets the store, pay and share agents finish connecting; the callbacks from
     * starting up are then cleared.
     */
    @Before
    public void startGame() {
        game = Robolectric.buildActivity(GameActivity.class).setup();
        activity = game.get();
        idle(1000);
        Engine.callbacks.clear();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Takes keys and values in alternating order: params("id", "7", "payType", "StubPay") gives
     * {id=7, payType=StubPay}. An odd count makes the last key read past the end of the array.
     */
    private static Map<String, Object> params(String... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void payBillsAndTopsUpPendingOrders() {
        assertTrue(JniPayManager.isPay());
        // The SIM operator "46001" is expected to map to pay operator 2.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        assertEquals(2, JniPayManager.getPayOperator());

        // The stub player does not pay, so the first order comes back unpaid with code 1, but it
        // gets the order number StubPay-1.
        JniPayManager.pay(params("id", "7", "payType", "StubPay"));
        idle(200);
        assertEquals("nativeOnPayFinish result=1 ended=1 errcode=1 errmsg=unpaid params={id=7, orderNum=StubPay-1}",
                Engine.last("nativeOnPayFinish"));

        // The unpaid order then shows up as waiting, with status 0.
        JniPayManager.checkWaitHandleOrder();
        idle(200);
        assertEquals("nativeOnCheckWaitHandleOrderFinish [{\"orderNum\":\"StubPay-1\",\"status\":0}]",
                Engine.last("nativeOnCheckWaitHandleOrderFinish"));

        // The flag is static, so it is set only for this top-up and cleared right after, before
        // the assertion runs.
        StubPayAgent.playerPays = true;
        JniPayManager.payOrderNum(params("id", "8", "orderNum", "StubPay-1"));
        idle(200);
        StubPayAgent.playerPays = false;
        assertEquals("nativeOnPayFinish result=0 ended=1 errcode=0 errmsg=null params={id=8, orderNum=StubPay-1, payType=StubPay}",
                Engine.last("nativeOnPayFinish"));
    }

    @Test
    public void shareSendsTheSixMediaTypesToWeChat() {
        assertTrue(JniShareManager.isSupportShare());
        assertTrue(JniShareManager.isSupportShare("WeChatTimeline"));
        // Each row holds the label the share reports, the parameter key, and the value; the row
        // index is the mediaType sent.
        String[][] media = {{"text", "text", "hello"}, {"picture", "image", "/sdcard/shot.png"},
                {"music", "music", "http://127.0.0.1/song.mp3"}, {"video", "video", "http://127.0.0.1/clip.mp4"},
                {"webpage", "url", "http://127.0.0.1/page"}, {"mini program", "miniAppId", "gh_42"}};
        for (int type = 0; type < media.length; type++) {
            JniShareManager.share("WeChatTimeline", params("mediaType", String.valueOf(type), media[type][1], media[type][2]));
            idle(10);
            assertEquals("nativeOnShareFinish 0 " + media[type][0] + " " + media[type][2] + " shared to WeChatTimeline",
                    Engine.last("nativeOnShareFinish"));
        }
    }

    @Test
    public void loginAndAntiAddictionInfoComeFromTheStoreAccount() {
        final List<LoginInfo> logins = new ArrayList<>();
        // The login listener is expected to fire once within 10 ms of looper time.
        AccountManager.getInstance().login(activity, "platform", new LoginFinishListener() {
            @Override
            public void onLoginSuccess(LoginInfo loginInfo) {
                logins.add(loginInfo);
            }

            @Override
            public void onLoginFail(String reason) {
                fail(reason);
            }
        });
        idle(10);
        assertEquals(1, logins.size());
        // "platform" is the store's own sign-in, not the plain account agent
        assertEquals("StubStore", AccountManager.getInstance().getAccountAgent("platform").getAccountPlatform());

        // After the store login, the anti-addiction info carries result 1, the player's name and
        // the age 20.
        JniSdkManager.doGetAntiAddictionInfo();
        idle(10);
        assertEquals("nativeGetAntiAddictionInfoResult 1 Stub Player 20", Engine.last("nativeGetAntiAddictionInfoResult"));
    }

    @Test
    public void analyticsEventsReachTheInitialisedAgents() {
        // The event list is static and must be emptied first, or events from other tests would
        // appear in it.
        StubAnalytics.events.clear();
        POFactory.getInstance().getAnalyticsApi().event(activity, "level_up", "5");
        Map<String, String> attributes = new HashMap<>();
        attributes.put("item", "sword");
        JniAnalyticsManager.eventNumAttributes("buy", attributes);
        // TrackingIO is not enabled, so its agent is not initialised and hears nothing
        assertEquals("[StubAnalytics event level_up 5, StubAnalytics event buy {item=sword}]",
                StubAnalytics.events.toString());
    }

    @Test
    public void exitGameInItsFourWays() {
        // The steps share the exit state in order, so the finally block restores the static flag,
        // the injected handler and the config entry however the test ends.
        try {
            // the store's exit dialog, cancelled
            assertTrue(JniSdkManager.isExitGame());
            // With the market agent's exit interface on, the store's own dialog shows; its
            // negative button reports false.
            JniSdkManager.openExitGame();
            AlertDialog storeDialog = ShadowAlertDialog.getLatestAlertDialog();
            storeDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle(10);
            assertEquals("[nativeOnExitGame false]", Engine.callbacks.toString());

            // an exit the game injected
            StubMarketAgent.exitInterface = false;
            final List<String> injected = new ArrayList<>();
            // An injected handler replaces every dialog; it runs synchronously and here confirms
            // with false.
            SdkManager.getInstance().setOpenExitGame(() -> {
                injected.add("asked");
                SdkManager.getInstance().onConfirmExitGame(false);
            });
            JniSdkManager.openExitGame();
            assertEquals(1, injected.size());
            assertEquals("[nativeOnExitGame false, nativeOnExitGame false]", Engine.callbacks.toString());

            // the SDK's default dialog, confirmed: the process is killed half a second later
            SdkManager.getInstance().setOpenExitGame(null);
            // With no injected handler, this config entry makes the SDK show its own dialog, which
            // differs from the store dialog.
            Engine.config().setProperty("useDefaultExitGame", "1");
            assertTrue(JniSdkManager.isExitGame());
            JniSdkManager.openExitGame();
            AlertDialog defaultDialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame(storeDialog, defaultDialog);
            defaultDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(10);
            assertEquals("nativeOnExitGame true", Engine.last("nativeOnExitGame"));
            // The kill waits half a second: it has not happened after 10 ms, but it has once the
            // looper has run 610 ms in total.
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));
            idle(600);
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            assertTrue(activity.isFinishing());

            // direct exit, with no dialog
            Engine.config().remove("useDefaultExitGame");
            assertFalse(JniSdkManager.isExitGame());
            assertFalse(POFactory.getInstance().getSdkApi().isExitGame());
            Engine.callbacks.clear();
            JniSdkManager.openExitGame();
            assertSame(defaultDialog, ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("[nativeOnExitGame true]", Engine.callbacks.toString());
        } finally {
            StubMarketAgent.exitInterface = true;
            SdkManager.getInstance().setOpenExitGame(null);
            Engine.config().remove("useDefaultExitGame");
        }
    }

    @Test
    public void jumpsToTheStoreAndHearsTheReturn() {
        // Jump type 1 opens the store's details page and type 2 its game centre; the last argument
        // becomes autoDownload.
        assertTrue(JniSdkManager.checkJumpMarket(1));
        assertTrue(JniSdkManager.jumpMarket(1, "com.other.game", true));
        assertEquals("market://details?id=com.other.game&autoDownload=true",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(JniSdkManager.jumpMarket(2, "com.other.game", false));
        assertEquals("market://gamecenter?id=com.other.game&autoDownload=false",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // the player comes back from the store
        game.pause().stop();
        assertNull(Engine.last("nativeOnJumpMarketReturn"));
        game.restart().resume();
        idle(200);
        assertEquals("nativeOnJumpMarketReturn true", Engine.last("nativeOnJumpMarketReturn"));

        assertTrue(JniSdkManager.checkJumpVirtualBox());
        // The virtual-box jump opens the package's download URL.
        JniSdkManager.jumpVirtualBox("com.other.game", "Other Game", "http://127.0.0.1/icon.png", "http://127.0.0.1/other.apk");
        assertEquals("http://127.0.0.1/other.apk", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void opensAWeChatMiniProgram() {
        // Type 1 opens a mini program, unlike the in-app type 0.
        assertTrue(JniSdkManager.isOpenMiniApp(1));
        assertTrue(JniSdkManager.openMiniApp(1, "gh_42"));
        idle(10);
        assertEquals("nativeOnOpenMiniAppReturn true", Engine.last("nativeOnOpenMiniAppReturn"));
    }

    @Test
    public void payShareAndLoginErrors() {
        // no agent of that pay type
        JniPayManager.pay(params("id", "1", "payType", "Nobody"));
        idle(200);
        assertEquals("nativeOnPayFinish result=1 ended=1 errcode=101 errmsg=暂不支持支付 params={id=1, orderNum=null}",
                Engine.last("nativeOnPayFinish"));
        // the store's billing starts only with its first payment
        JniPayManager.pay(params("id", "2"));
        idle(200);
        assertEquals("nativeOnPayFinish result=1 ended=1 errcode=102 errmsg=支付功能初始化中，请稍后再试！ params={id=2, orderNum=null}",
                Engine.last("nativeOnPayFinish"));
        // top-up of an order no pending-order check reported
        JniPayManager.payOrderNum(params("id", "3", "orderNum", "unknown"));
        idle(200);
        assertEquals("nativeOnPayFinish result=1 ended=1 errcode=108 errmsg=补单失败，订单号有误，请稍后再试！ params={id=3, orderNum=null}",
                Engine.last("nativeOnPayFinish"));

        // An unsupported platform fails synchronously, with result 1, and needs no idle.
        JniShareManager.share("QQ", params("mediaType", "0", "text", "hello"));
        assertEquals("nativeOnShareFinish 1 不支持此分享", Engine.last("nativeOnShareFinish"));

        final List<String> failures = new ArrayList<>();
        // Logging in with a platform that has no agent calls onLoginFail with the message, never
        // onLoginSuccess.
        AccountManager.getInstance().login(activity, "QQ", new LoginFinishListener() {
            @Override
            public void onLoginSuccess(LoginInfo loginInfo) {
                fail();
            }

            @Override
            public void onLoginFail(String reason) {
                failures.add(reason);
            }
        });
        idle(10);
        assertEquals("[登录失败，暂不支持此登录方式]", failures.toString());
    }
}
