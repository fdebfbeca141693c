/*
 * Checks that the scene tag and the exception reports given to CrashManager reach the crash agent,
 * which records them in static fields.
 */
package com.ly.core.crash;

import com.ly.crash.StubCrashAgent;
import com.ly.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CrashManagerTest {

    @Test
    public void sceneTagsAndReportsReachTheCrashAgent() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        CrashManager.getInstance().setUserSceneTag(activity, 7);
        // The report is expected to arrive as its code, type and message; the stack argument does
        // not appear in the recorded text.
        CrashManager.getInstance().reportException(activity, 4, "lua", "attempt to call nil", "stack");
        assertEquals(7, StubCrashAgent.sceneTag);
        assertEquals("[4 lua: attempt to call nil]", StubCrashAgent.reports.toString());
    }
}
