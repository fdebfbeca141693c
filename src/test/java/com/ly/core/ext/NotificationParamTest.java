package com.ly.core.ext;

import com.ly.core.ads.AdParamImpl;
import com.ly.core.base.BaseMapParam;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;

public class NotificationParamTest {

    @Test
    public void typedReadsConvertTextAndNumbersAndFallBackToTheDefaults() {
        Map<String, String> text = new HashMap<>();
        text.put("createNew", "false");
        text.put("enableVibrate", "1");
        text.put("enableSound", "TRUE");
        text.put("enableLights", "maybe");
        text.put("contentTitle", "Daily reward");
        NotificationParam param = NotificationParam.build(text);
        assertFalse(param.createNew);
        assertTrue(param.enableVibrate);
        assertTrue(param.enableSound);
        assertFalse(param.enableLights);
        assertEquals("Daily reward", param.contentTitle);
        assertNull(param.contentText);

        Map<String, Object> values = new HashMap<>();
        values.put("loadCount", "3");
        values.put("reqWidth", 320);
        values.put("reqHeight", "wide");
        AdParamImpl adParam = new AdParamImpl(1, new BaseMapParam(values));
        assertEquals(3, adParam.getParamInt("loadCount", 1));
        assertEquals(320, adParam.getParamInt("reqWidth", 0));
        assertEquals(0, adParam.getParamInt("reqHeight", 0));
        assertEquals("320", adParam.getParamString("reqWidth", null));
        assertEquals(1.5f, adParam.getParamFloat("scale", 1.5f), 0f);
    }
}
