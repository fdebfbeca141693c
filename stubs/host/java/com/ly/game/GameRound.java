// The start command (README): boots the stand-in game on Robolectric, the Android host, and lets
// the engine stand-in make a short round of calls, printing the callbacks that come back.
package com.ly.game;

import android.os.Looper;

import com.ly.core.bridge.POFactory;
import com.ly.core.crash.CrashManager;
import com.ly.game.engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameRound {

    private static void step(String what, long idleMillis) {
        System.out.println("== " + what);
        shadowOf(Looper.getMainLooper()).idleFor(idleMillis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void play() {
        System.out.println("== start the game");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        step("first frames", 3000);
        System.out.println("== app: " + POFactory.getInstance().getAppInfoApi().getAppName() + " "
                + POFactory.getInstance().getAppInfoApi().getVersionName() + " ("
                + POFactory.getInstance().getAppInfoApi().getPackageName() + "), agents: crash "
                + CrashManager.getInstance().getAgentByName("StubCrash").getAgentName());
        System.out.println("== " + Engine.callbacks.size() + " engine callbacks in this round");
    }
}
