// Stand-in for the game's C++ engine: the native methods of JniPayManager (see Engine).
package com.ly.game.engine;

import com.ly.core.nativ.JniPayManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

/**
 * Both pay callbacks only log their arguments, with payParams sorted by key through a TreeMap.
 */
@Implements(JniPayManager.class)
public class ShadowJniPayManager {

    @Implementation
    protected static void nativeOnCheckWaitHandleOrderFinish(String orderId) {
        Engine.log("nativeOnCheckWaitHandleOrderFinish " + orderId);
    }

    @Implementation
    protected static void nativeOnPayFinish(int result, int ended, int errcode, String errmsg, Map<String, String> payParams) {
        Engine.log("nativeOnPayFinish result=" + result + " ended=" + ended + " errcode=" + errcode
                + " errmsg=" + errmsg + " params=" + new TreeMap<>(payParams));
    }
}
