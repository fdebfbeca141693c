// Stand-in for the game's C++ engine: the native method of JniShareManager (see Engine).
package com.ly.game.engine;

import com.ly.core.nativ.JniShareManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JniShareManager.class)
public class ShadowJniShareManager {

    @Implementation
    protected static void nativeOnShareFinish(int errCode, String message) {
        Engine.log("nativeOnShareFinish " + errCode + " " + message);
    }
}
