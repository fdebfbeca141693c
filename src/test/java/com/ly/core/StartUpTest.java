package com.ly.core;

import android.os.Looper;

import com.ly.core.crash.CrashManager;
import com.ly.crash.StubCrashAgent;
import com.ly.game.GameActivity;
import com.ly.game.engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void gameStartsTheSdkAndTheEngine() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        assertTrue(Engine.callbacks.contains("nativeInit versionCode=1 appId=10086"));
        assertTrue(Engine.callbacks.contains("nativeFirstActivityInit"));
        assertTrue(Engine.updateTicks >= 5);
        assertEquals("LY Game", Engine.getProperty("appName"));
        assertEquals("2001", Engine.getProperty("projectId"));
        assertEquals(StubCrashAgent.getInstance(), CrashManager.getInstance().getAgentByName("StubCrash"));
        assertEquals(2, StubCrashAgent.getInstance().getInitStatus());
        assertTrue(Engine.callbacks.contains("nativeOnSplashScreenFinish"));
    }
}
