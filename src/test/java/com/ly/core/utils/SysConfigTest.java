/*
 * Checks how SysConfig reads the engine's config properties as ints and booleans, falling back to
 * the caller's default when a value cannot be used.
 */
package com.ly.core.utils;

import com.ly.game.GameActivity;
import com.ly.game.engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SysConfigTest {

    @Test
    public void propertiesFromTheEngineAreParsedWithTheirDefaults() {
        // The game must be set up before Engine.config() holds the properties SysConfig reads.
        Robolectric.buildActivity(GameActivity.class).setup();
        Engine.config().setProperty("n", "12");
        Engine.config().setProperty("half", "1.5");
        Engine.config().setProperty("two", "2");
        Engine.config().setProperty("word", "yes");
        Engine.config().setProperty("empty", "");

        assertEquals(12, SysConfig.getPropertyInt("n", -1));
        // "1.5" does not parse as an int, so the default -1 comes back.
        assertEquals(-1, SysConfig.getPropertyInt("half", -1));
        // "2" reads as true, while the word "yes" reads as false even though the default is true.
        assertTrue(SysConfig.getPropertyBoolean("two", false));
        assertFalse(SysConfig.getPropertyBoolean("word", true));
        // A blank value falls back to the default.
        assertTrue(SysConfig.getPropertyBoolean("empty", true));

        Engine.config().setProperty("debug", "1");
        // Setting "debug" to "1" is enough to switch debug on.
        assertTrue(SysConfig.isDebug());
    }
}
