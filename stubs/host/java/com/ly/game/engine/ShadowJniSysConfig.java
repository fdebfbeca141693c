// Stand-in for the game's C++ engine: the native methods of JniSysConfig (see Engine).
package com.ly.game.engine;

import com.ly.core.nativ.JniSysConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each native SysConfig query is answered by the matching Engine method.
 */
@Implements(JniSysConfig.class)
public class ShadowJniSysConfig {

    @Implementation
    protected static void nativeInitDeviceInfo() {
        Engine.initDeviceInfo();
    }

    @Implementation
    protected static String nativeGetProperty(String propertyId) {
        return Engine.getProperty(propertyId);
    }

    @Implementation
    protected static String nativeGetDeviceId() {
        return Engine.getDeviceId();
    }

    @Implementation
    protected static String nativeGetDeviceIdStrict() {
        return Engine.getDeviceIdStrict();
    }
}
