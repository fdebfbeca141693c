/*
 * Launches the game once and checks the start-up sequence as the engine, the SDK's agents and the
 * permission flow see it. Before launch the test registers READ_PHONE_STATE as a dangerous
 * permission and gives the telephony shadow a device id, so the SDK has a permission to request
 * and a value to read after the grant. After two seconds of idling it checks the engine's recorded
 * callbacks, the splash view's removal and each agent's init status; then it grants the
 * permission, feeds the result back to the activity and idles again so the ad agent that waited
 * for it starts.
 */
package com.ly.core;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.ly.aa.StubNativeAdAgent;
import com.ly.analytics.StubAnalytics;
import com.ly.core.analytics.AnalyticsManager;
import com.ly.crash.StubCrashAgent;
import com.ly.game.GameActivity;
import com.ly.game.engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * Start-up work is delayed, so the assertions need the main looper's clock moved forward
     * first.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void gameStartsTheSdkTheEngineAndTheAgents() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionInfo phoneState = new PermissionInfo();
        phoneState.name = Manifest.permission.READ_PHONE_STATE;
        // Marking it dangerous makes it a runtime permission, which is what leads the activity to
        // request it.
        phoneState.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(app.getPackageManager()).addPermissionInfo(phoneState);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");

        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Right after launch there are two content children, one of them the splash screen removed
        // later.
        assertEquals(2, content.getChildCount());
        idle(2000);

        assertTrue(Engine.callbacks.contains("nativeInit versionCode=1 appId=10086"));
        assertTrue(Engine.callbacks.contains("nativeFirstActivityInit"));
        // At least six update ticks show the engine's loop ran during the idle.
        assertTrue(Engine.updateTicks >= 6);
        // The splash screen stays until the engine removes it.
        assertEquals(1, content.getChildCount());
        assertTrue(Engine.callbacks.contains("nativeOnSplashScreenFinish"));

        // The crash and analytics agents have reached status 2, while the tracking agent is still
        // 0.
        assertEquals(2, StubCrashAgent.getInstance().getInitStatus());
        assertEquals(2, StubAnalytics.getInstance().getInitStatus());
        assertEquals(0, AnalyticsManager.getInstance().getAgentByName("TrackingIOAnalytics").getInitStatus());
        // the native ad network waits for the phone state; the other one has started
        assertTrue(Engine.callbacks.contains("nativeOnAdSourceLoadSuccess StubAds"));
        assertEquals(0, StubNativeAdAgent.getInstance().getInitStatus());
        assertFalse(Engine.callbacks.contains("nativeOnAdSourceLoadSuccess StubNative"));

        // The permission check asked for the phone state; the answer refreshes the device info.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // No IMEI is read before the grant, although the telephony shadow has one.
        assertNull(Engine.deviceInfo.get("imei"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Calling the result callback directly plays the part of the system dialog's answer.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("860000000000001", Engine.deviceInfo.get("imei"));
        // AdManager's permission check finds the grant and starts the native network's source
        idle(3000);
        // The extra three seconds let AdManager's later check see the grant and load the native
        // source.
        assertEquals(2, StubNativeAdAgent.getInstance().getInitStatus());
        assertTrue(Engine.callbacks.contains("nativeOnAdSourceLoadSuccess StubNative"));
    }
}
