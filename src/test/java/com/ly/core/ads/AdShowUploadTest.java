package com.ly.core.ads;

import android.content.Context;
import android.os.Looper;

import com.ly.child.ads.AdItem;
import com.ly.child.ads.AdParam;
import com.ly.core.base.BaseMapParam;
import com.ly.game.GameActivity;
import com.ly.game.engine.Engine;
import com.ly.game.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdShowUploadTest {

    /** A network's ad whose SDK loads and shows at once; its type comes from its param. */
    static class InstantAd extends AdItem {
        InstantAd(AdParam adParam) {
            super(adParam);
        }

        @Override
        public void load(Context context) {
            onLoadSuccess();
        }

        @Override
        public void show(Context context) {
            onShowSuccess();
        }

        @Override
        public void destroy() {
        }
    }

    static AdParamImpl param(int id, String adType) {
        Map<String, Object> map = new HashMap<>();
        map.put("adAgentName", "StubAds");
        map.put("adType", adType);
        map.put("appId", "ads-app-7");
        map.put("adPlacementId", "place-" + id);
        return new AdParamImpl(id, new BaseMapParam(map));
    }

    static void show(AdItem ad, GameActivity game) {
        ad.loadAd(game);
        ad.showAd(game);
        assertTrue(ad.isShowSuccess());
    }

    @Test
    public void shownVideoReachesTheGatewayAndNativeSendsNone() throws Exception {
        StubServer.start();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        show(new InstantAd(param(1, "video")), game);
        for (int i = 0; i < 200 && StubServer.showRecords.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, StubServer.showRecords.size());
        JSONObject record = StubServer.showRecords.get(0);
        assertEquals(5, record.getInt("ad_type"));
        assertEquals("StubAds", record.getString("ad_source"));
        assertEquals("ads-app-7", record.getString("ad_source_appId"));
        assertEquals("place-1", record.getString("ad_source_placementId"));
        assertEquals("10086", record.getString("app_id"));
        assertEquals(Engine.deviceInfo.get("android_oaid"), record.getString("android_oaid"));

        // The video enabled the TrackingIO report, so a native show gets as far as the upload.
        show(new InstantAd(param(2, "native")), game);
        Thread.sleep(1000);
        assertEquals(1, StubServer.showRecords.size());
    }
}
