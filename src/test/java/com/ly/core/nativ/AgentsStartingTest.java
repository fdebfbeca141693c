/*
 * Checks calls made before the game's agents have finished connecting: with no looper time given
 * after setup, share and anti-addiction requests answer at once with their error results.
 */
package com.ly.core.nativ;

import com.ly.game.GameActivity;
import com.ly.game.engine.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;

/** Calls made right after the game starts, while the store and WeChat are still connecting. */
@RunWith(RobolectricTestRunner.class)
public class AgentsStartingTest {

    @Test
    public void agentsStillStartingAnswerWithErrors() {
        // No idle follows setup, so the agents are still starting when the calls below are made.
        Robolectric.buildActivity(GameActivity.class).setup();

        Map<String, Object> share = new HashMap<>();
        share.put("mediaType", "0");
        share.put("text", "hello");
        JniShareManager.share("WeChatSession", share);
        // The share answers synchronously with result 1 and the "not initialised yet" message.
        assertEquals("nativeOnShareFinish 1 分享功能未初始化成功，请稍后再试！", Engine.last("nativeOnShareFinish"));

        JniSdkManager.doGetAntiAddictionInfo();
        // With no account ready, the result is 0, the name is empty and the age is -1.
        assertEquals("nativeGetAntiAddictionInfoResult 0  -1", Engine.last("nativeGetAntiAddictionInfoResult"));
    }
}
