/*
 * Robolectric tests that call the SDK's device and UI helpers through the static JniSdkManager and
 * JniExt entry points and through ISdkApi, then read the platform shadows (started intents,
 * dialogs, download requests, vibrator, clipboard, notifications) to check each effect. Before
 * every test a GameActivity is launched and the main looper is idled so start-up work has run.
 * Engine's config and flags are shared across tests: tests that change a property set it back at
 * their end, so a failing assertion can leave it changed for later tests.
 */
package com.ly.core;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;
import android.view.ViewRootImpl;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ly.core.bridge.ISdkApi;
import com.ly.core.bridge.POFactory;
import com.ly.core.nativ.JniExt;
import com.ly.core.nativ.JniSdkManager;
import com.ly.core.ui.AppInfoDialog;
import com.ly.core.ui.UserAgreementActivity;
import com.ly.game.GameActivity;
import com.ly.game.engine.Engine;
import com.lyres.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's device and UI helpers, called as the engine and the game shell call them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUiHelpersTest {

    /**
     * Built fresh for each test; its window and system services are used by the vibrator and inset
     * checks.
     */
    private GameActivity activity;
    private Application app;
    /**
     * The tests mix calls on this API object with the static JNI-side helpers.
     */
    private final ISdkApi api = POFactory.getInstance().getSdkApi();

    @Before
    public void startGame() {
        // setup() runs create, start, post-create, resume and visible, so the game shell goes
        // through its full launch callbacks.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        app = RuntimeEnvironment.getApplication();
        // Runs delayed start-up work so each test begins from a settled state.
        idle(1000);
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs each task due by then; without it,
        // posted and delayed work never runs in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private Intent nextStarted() {
        // Removes and returns the oldest activity intent started through the application, or null;
        // each call consumes one, so reads must follow the order of starts.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void appInfoDialogShowsWhatTheEngineKeeps() {
        // No idle is needed: the dialog is already the latest dialog once this call returns.
        JniSdkManager.showAppInfo();
        AppInfoDialog dialog = (AppInfoDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // tvMessage and btnSure are private fields of the dialog, read by reflection.
        String text = ((TextView) ReflectionHelpers.getField(dialog, "tvMessage")).getText().toString();
        // Each expected line must be followed by CRLF, so this checks both the values the engine
        // holds and the separator; the last entry, VersionCode, fails if the text does not end
        // with a line break.
        for (String line : new String[] {"AppId : 10086", "ProjectId : 2001", "ChannelId : 3005",
                "DeviceId : " + Engine.getDeviceId(), "PackageName : com.lyres", "AppName : Stub Game",
                "VersionName : 1.2.0", "VersionCode : 3"}) {
            assertTrue(line, text.contains(line + "\r\n"));
        }
        ((Button) ReflectionHelpers.getField(dialog, "btnSure")).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void browserOpensTheUrl() {
        // The helper returns true after starting a VIEW intent whose data is exactly the parsed
        // URL.
        assertTrue(JniSdkManager.openSysWebBrowser("https://www.example.com/news"));
        Intent news = nextStarted();
        assertEquals(Intent.ACTION_VIEW, news.getAction());
        assertEquals(Uri.parse("https://www.example.com/news"), news.getData());
    }

    @Test
    public void agreementPagesShowTheConfiguredOrFallbackUrl() {
        // Only the user-agreement page gets a configured URL here; the other page must load its
        // default, and the property is removed at the end.
        Engine.config().setProperty("APP_YHXY", "https://agree.example/user.html");
        JniSdkManager.openUI(1);
        api.openPrivacyPolicy();
        // Each page is built from an intent the helpers started, so it reads the same extras it
        // would on a device.
        UserAgreementActivity privacy = Robolectric.buildActivity(UserAgreementActivity.class, nextStarted()).setup().get();
        UserAgreementActivity user = Robolectric.buildActivity(UserAgreementActivity.class, nextStarted()).setup().get();

        assertEquals("用户服务协议", ((TextView) user.findViewById(R.id.ly_useragreement_title)).getText().toString());
        // getLastLoadedUrl gives the URL the page's WebView was asked to load.
        assertEquals("https://agree.example/user.html", shadowOf((WebView) user.findViewById(R.id.ly_useragreement_webview)).getLastLoadedUrl());
        assertEquals("隐私保护政策", ((TextView) privacy.findViewById(R.id.ly_useragreement_title)).getText().toString());
        assertEquals("https://oss.sample-host.example/docs/privacy.html", shadowOf((WebView) privacy.findViewById(R.id.ly_useragreement_webview)).getLastLoadedUrl());
        user.findViewById(R.id.ly_useragreement_close).performClick();
        assertTrue(user.isFinishing());
        // The config is shared with later tests, which expect no configured user-agreement URL.
        Engine.config().remove("APP_YHXY");
    }

    @Test
    public void agreementAnswerIsKeptByTheEngineAndHeardOnce() {
        final List<Boolean> heard = new ArrayList<>();
        // Records every answer the SDK passes to its agreement listeners.
        SdkManager.getInstance().addUserAgreementListener((context, agree) -> heard.add(agree));
        // A refusal is stored but nothing reaches the listener, even after idling.
        api.setUserAgreement(false);
        idle(10);
        assertFalse(api.isAgreeUserAgreement());
        assertTrue(heard.isEmpty());
        // Agreeing twice must notify once: the list holds a single true.
        api.setUserAgreement(true);
        api.setUserAgreement(true);
        idle(10);
        assertTrue(api.isAgreeUserAgreement());
        // The answer is mirrored into the engine's static flag, which the device-info lookup below
        // depends on.
        assertTrue(Engine.agreeUserAgreement);
        assertEquals(Arrays.asList(true), heard);

        // The must-agree rule is off until APP_SdkMustUserAgreement is "1"; the test sets it back
        // to "0" at its end.
        assertFalse(SdkManager.getInstance().isSdkMustAgreeUserAgreement());
        Engine.config().setProperty("APP_SdkMustUserAgreement", "1");
        assertTrue(SdkManager.getInstance().isSdkMustAgreeUserAgreement());
        // without the answer the SDK must have, no phone id is read, however the engine asks
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setMeid("A1000000000001");
        Engine.agreeUserAgreement = false;
        // Clearing first means a null below shows nothing was read, rather than a value left from
        // start-up.
        Engine.deviceInfo.clear();
        Engine.initDeviceInfo();
        assertNull(Engine.deviceInfo.get("meid"));
        assertNull(Engine.deviceInfo.get("imei"));
        Engine.agreeUserAgreement = true;
        Engine.initDeviceInfo();
        // With agreement given, the same lookup reads the MEID the telephony shadow holds.
        assertEquals("A1000000000001", Engine.deviceInfo.get("meid"));
        Engine.config().setProperty("APP_SdkMustUserAgreement", "0");
    }

    /** Robolectric numbers downloads from 0, a real DownloadManager from 1: an earlier one takes 0. */
    private ShadowDownloadManager downloads() {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // After this request the SDK's downloads in a test get ids 1, 2, 3 and 4 in the order of
        // downApp calls, which the getRequest calls below rely on.
        dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1:9/other.bin")));
        return shadowOf(dm);
    }

    @Test
    public void downloadShowsProgressAndInstalls() {
        ShadowDownloadManager dm = downloads();
        // Returns true once the download is queued; it shows a progress dialog and becomes request
        // 1.
        assertTrue(JniSdkManager.downApp("Game Two", "more fun", "com.ly.game2", "http://127.0.0.1:9/game2.apk", true, true));
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        DownloadManager.Request request = dm.getRequest(1);
        assertEquals(Uri.parse("http://127.0.0.1:9/game2.apk"), shadowOf(request).getUri());
        assertEquals("Game Two", shadowOf(request).getTitle());

        // The dialog reflects these values only after the looper is idled, so the SDK reads them
        // from posted work.
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        shadowOf(request).setTotalSize(1000);
        shadowOf(request).setBytesSoFar(400);
        idle(600);
        // 400 of 1000 bytes gives 400 * 100 / 1000 = 40 percent.
        assertEquals(40, dialog.getProgress());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        idle(600);
        assertFalse(dialog.isShowing());
        // On success the dialog closes and an installer intent opens the downloaded file by its
        // content URI with id 1, with read permission granted on that URI.
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.parse("content://downloads/all_downloads/1"), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // cancelling a download removes it, and a later one may start
        assertTrue(JniSdkManager.downApp("Game Three", "", "com.ly.game3", "http://127.0.0.1:9/game3.apk", true, false));
        ProgressDialog second = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels: the request is removed from the download manager, so
        // getRequest(2) returns null.
        second.getButton(ProgressDialog.BUTTON_NEGATIVE).performClick();
        idle(600);
        assertNull(dm.getRequest(2));
        assertFalse(second.isShowing());
        // a failed download closes its dialog, installs nothing and frees the slot
        assertTrue(JniSdkManager.downApp("Game Four", "", "com.ly.game4", "http://127.0.0.1:9/game4.apk", true, true));
        ProgressDialog third = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Request 3 fails: its dialog closes and no install intent is started.
        shadowOf(dm.getRequest(3)).setStatus(DownloadManager.STATUS_FAILED);
        idle(600);
        assertFalse(third.isShowing());
        assertNull(nextStarted());
        // without auto-install a finished download installs nothing
        assertTrue(JniSdkManager.downApp("Game Five", "", "com.ly.game5", "http://127.0.0.1:9/game5.apk", false, false));
        // Request 4 succeeds, yet with both flags false no install activity is started.
        shadowOf(dm.getRequest(4)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        idle(600);
        assertNull(nextStarted());
    }

    @Test
    public void deviceHelpers() throws Exception {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(JniSdkManager.hasVibrator());
        // The first argument is the duration in milliseconds, read back as 200.
        JniSdkManager.vibrate(200, 128);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        api.cancelVibrate();
        assertTrue(shadowOf(vibrator).isCancelled());

        // The text becomes the first item of the primary clip.
        assertTrue(JniSdkManager.copyToClipboard("invite code 42"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        JniSdkManager.showToast("saved");
        // The short idle lets any posted work that shows the toast run before the check.
        idle(10);
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        // Robolectric's screen has no cutout: give the window's insets one
        assertNull(JniSdkManager.getSafeInsets());
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        // The cutout's safe insets are left 0, top 80, right 0, bottom 34, with cutout areas on
        // the top and bottom edges.
        root.getInsetsController().getState().setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 34),
                null, new Rect(400, 0, 600, 80), null, new Rect(400, 1886, 600, 1920)));
        // Clearing the cached insets makes the next query build them from the changed state;
        // otherwise the earlier, cutout-free insets would come back.
        ReflectionHelpers.setField(root, "mLastWindowInsets", null);
        // The four safe insets come back as floats in left, top, right, bottom order.
        assertArrayEquals(new float[] {0, 80, 0, 34}, JniSdkManager.getSafeInsets(), 0);

        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.game";
        // Only com.other.game is registered, so the lookup of com.missing.game must return false.
        shadowOf(app.getPackageManager()).installPackage(other);
        assertTrue(JniSdkManager.checkAppInstalled("com.other.game"));
        assertFalse(api.checkAppInstalled("com.missing.game"));

        final int[] opened = {0};
        // isMoreGame stays false until a more-games handler is set on SdkManager; openMoreGame
        // then runs it once after idling.
        assertFalse(JniSdkManager.isMoreGame());
        SdkManager.getInstance().setOpenMoreGame(() -> opened[0]++);
        assertTrue(JniSdkManager.isMoreGame());
        JniSdkManager.openMoreGame();
        idle(10);
        assertEquals(1, opened[0]);
    }

    @Test
    public void notificationIsPostedAndItsClickReachesTheEngine() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, String> params = new HashMap<>();
        params.put("contentTitle", "Energy full");
        params.put("contentText", "Come back");
        params.put("requestCode", "7");
        JniExt.showNotification(params);
        StatusBarNotification[] active = nm.getActiveNotifications();
        assertEquals(1, active.length);
        // Kept to compare with the ids of later posts.
        int firstId = active[0].getId();
        assertEquals("Energy full", active[0].getNotification().extras.getString(Notification.EXTRA_TITLE));

        // With createNew false the notification is updated in place: one active entry, the same
        // id, the new text.
        params.put("createNew", "false");
        params.put("contentText", "Come back now");
        JniExt.showNotification(params);
        active = nm.getActiveNotifications();
        assertEquals(1, active.length);
        assertEquals(firstId, active[0].getId());
        assertEquals("Come back now", active[0].getNotification().extras.getString(Notification.EXTRA_TEXT));

        // With createNew true the id becomes firstId + 1, and still only one notification is
        // active, so the earlier one is no longer shown.
        params.put("createNew", "true");
        params.put("requestCode", "9");
        params.put("icon", "bell");
        JniExt.showNotification(params);
        active = nm.getActiveNotifications();
        assertEquals(1, active.length);
        assertEquals(firstId + 1, active[0].getId());
        // an icon other than the app's still gets the app icon, which the platform needs
        assertEquals(R.drawable.ly_icon, active[0].getNotification().getSmallIcon().getResId());

        // Fires the tap's PendingIntent: after idling, the engine has received requestCode 9 and
        // GameActivity has been started again.
        active[0].getNotification().contentIntent.send();
        idle(10);
        assertEquals("nativeOnClickNotification 9", Engine.last("nativeOnClickNotification"));
        assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void errorPaths() {
        // A blank URL is refused with false.
        assertFalse(JniSdkManager.openSysWebBrowser(""));
        // openUI(3) starts no activity, even after idling.
        JniSdkManager.openUI(3);
        idle(10);
        assertNull(nextStarted());

        // Only the id offset is wanted here; the returned shadow is unused.
        downloads();
        assertTrue(JniSdkManager.downApp("Game Two", "", "com.ly.game2", "http://127.0.0.1:9/game2.apk", true, true));
        // A second download while the first is still running is refused with false.
        assertFalse(JniSdkManager.downApp("Game Three", "", "com.ly.game3", "http://127.0.0.1:9/game3.apk", false, true));
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(ProgressDialog.BUTTON_NEGATIVE).performClick();
    }
}
