/*
 * Checks opening a mini app by id: the server's description of the app leads to a MiniAppActivity
 * with the app's page, label and icon, and an unknown id leads to a failure toast.
 */
package com.ly.core.miniapp;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Looper;

import com.ly.core.nativ.JniSdkManager;
import com.ly.game.GameActivity;
import com.ly.game.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiniAppTest {
    private GameActivity game;

    @Before
    public void startGame() {
        // The server is started before the game, so requests made from the game have an answer.
        StubServer.start();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // One second of looper time lets the game finish starting before a test runs.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** Runs the main looper until done holds: the request and the icon load on threads of their own. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Stops after 200 rounds of 50 ms, about ten seconds, even if done never holds; callers
        // then check the result themselves.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void opensTheMiniAppTheServerDescribes() throws Exception {
        // Type 0 is the mini app this class runs itself, opened through MiniAppActivity.
        assertTrue(JniSdkManager.openMiniApp(0, "1001"));
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(MiniAppActivity.class.getName(), intent.getComponent().getClassName());

        // The activity is built from the intent the game started, so it reads the same app id.
        MiniAppActivity app = Robolectric.buildActivity(MiniAppActivity.class, intent).setup().get();
        assertEquals("1001", app.mMiniAppInfo.appId);
        assertEquals("1.0.3", app.mMiniAppInfo.version);
        assertEquals("https://miniapp-api.example/h5/1001/index.html", shadowOf(app.mWebView).getLastLoadedUrl());
        // The task description is read by reflection, since the test has no other access to it.
        final ActivityManager.TaskDescription task = ReflectionHelpers.getField(app, "mTaskDescription");
        assertEquals("Star Puzzle", task.getLabel());
        // The icon loads on its own thread after the label is set, so it needs a second wait.
        await(() -> task.getInMemoryIcon() != null);
        assertNotNull(task.getInMemoryIcon());
    }

    @Test
    public void unknownMiniAppEndsInTheToast() throws Exception {
        // Id 9999 is not one the server describes, so no activity starts and only the toast shows.
        JniSdkManager.openMiniApp(0, "9999");
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("打开小游戏失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
