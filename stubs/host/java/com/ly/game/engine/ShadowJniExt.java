// Stand-in for the game's C++ engine: the native method of JniExt (see Engine).
package com.ly.game.engine;

import com.ly.core.nativ.JniExt;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JniExt.class)
public class ShadowJniExt {

    @Implementation
    protected static void nativeOnClickNotification(int notificationId) {
        Engine.log("nativeOnClickNotification " + notificationId);
    }
}
