/*
 * Checks that app and device information come from the values the engine holds, and that the
 * process-name check tells the main process apart from a secondary one.
 */
package com.ly.core.bridge;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.ly.core.utils.AppUtils;
import com.ly.game.GameActivity;
import com.ly.game.engine.Engine;
import com.ly.utils.AppInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppInfoApiTest {

    @Test
    public void appInfoComesFromWhatTheEngineKeeps() {
        Robolectric.buildActivity(GameActivity.class).setup();
        IAppInfoApi info = POFactory.getInstance().getAppInfoApi();
        // These ids, the name and the version code are the values the game was set up with.
        assertEquals("10086", info.getAppId());
        assertEquals("2001", info.getAppProjectId());
        assertEquals("3005", info.getAppChannelId());
        assertEquals("Stub Game", info.getAppName());
        assertEquals("3", info.getVersionCode());
        assertEquals(Build.MODEL, info.getModel());
        assertEquals(Build.VERSION.SDK_INT, info.getOSVersion());
        assertEquals(Engine.deviceInfo.get("android_oaid"), info.getOAID());
        // The user id is the device id with "android_" in front.
        assertEquals("android_" + info.getDeviceId(), AppInfoUtil.getUserId());
        assertEquals(26, AppInfoUtil.getTargetSdkVersion());
        assertTrue(AppInfoUtil.isMainProcess());
    }

    @Test
    public void aSecondaryProcessIsNotTheMainOne() {
        Application app = RuntimeEnvironment.getApplication();
        // The entry carries this process's own pid, so a lookup by pid finds the ":remote" name.
        ActivityManager.RunningAppProcessInfo remote = new ActivityManager.RunningAppProcessInfo("com.lyres:remote", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(remote));
        // Init runs after the process list is set.
        AppUtils.init(app);
        assertEquals("com.lyres:remote", AppInfoUtil.getCurrentProcessName());
        assertFalse(AppInfoUtil.isMainProcess());
    }
}
