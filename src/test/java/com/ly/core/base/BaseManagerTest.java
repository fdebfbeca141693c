/*
 * Checks how the managers find their agents and that activity lifecycle events reach the agents
 * and the engine. Lookups go by name, a lowercase name finds the crash agent, and a manager
 * returns no agent listed in another manager's package. Pausing and resuming the game adds
 * crash-agent breadcrumbs and sends the engine background and foreground callbacks.
 */
package com.ly.core.base;

import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.crash.CrashManager;
import com.ly.crash.StubCrashAgent;
import com.ly.game.GameActivity;
import com.ly.game.engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BaseManagerTest {

    @Test
    public void agentsComeFromTheListInTheirManagersPackageAndKind() {
        Robolectric.buildActivity(GameActivity.class).setup();
        CrashManager crash = CrashManager.getInstance();
        assertSame(StubCrashAgent.getInstance(), crash.getAgentByName("stubcrash"));
        // listed, but in another manager's package
        assertNull(crash.getAgentByName("StubAnalytics"));
        assertNotNull(AnalyticsManager.getInstance().getAgentByName("StubAnalytics"));
    }

    @Test
    public void lifecycleReachesTheAgentsAndTheEngineHearsForegroundChanges() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        // Pause then stop is enough for the engine to hear it went to the background.
        controller.pause().stop();
        assertTrue(StubCrashAgent.breadcrumbs.contains("pause GameActivity"));
        assertEquals("nativeOnBecameBackground", Engine.last("nativeOnBecame"));
        // Clearing the list means the resume check sees only the restart's entries.
        StubCrashAgent.breadcrumbs.clear();
        controller.restart().start().resume();
        assertEquals("nativeOnBecameForeground", Engine.last("nativeOnBecame"));
        assertTrue(StubCrashAgent.breadcrumbs.contains("resume GameActivity"));
    }
}
