package com.ly.core.ads;

import android.content.Context;

import com.ly.child.ads.AdError;
import com.ly.child.ads.BaseVideoAdItem;
import com.ly.core.base.BaseMapParam;
import com.ly.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdItemWrapperTest {

    /** A network item whose callbacks the test fires itself. */
    static class Video extends BaseVideoAdItem {
        int loads;
        int shows;
        int destroys;

        Video() {
            super(new AdParamImpl(7, new BaseMapParam(params())));
        }

        static Map<String, Object> params() {
            Map<String, Object> map = new HashMap<>();
            map.put("adAgentName", "Test");
            map.put("adType", "native");
            return map;
        }

        @Override
        public void load(Context context) {
            loads++;
        }

        @Override
        public void show(Context context) {
            shows++;
        }

        @Override
        public void destroy() {
            destroys++;
        }
    }

    @Test
    public void callbacksAreCheckedAgainstTheAdsState() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Video video = new Video();

        video.loadAd(activity);
        assertTrue(video.isLoading());
        // loading again while loading fails the load (1001) without a second request
        video.loadAd(activity);
        assertTrue(video.isLoadFail());
        assertEquals(1, video.loads);
        // a show before the load succeeded goes nowhere
        video.showAd(activity);
        assertEquals(0, video.shows);
        // a success arriving after the failure still counts
        video.onLoadSuccess();
        assertTrue(video.isLoadSuccess());

        video.showAd(activity);
        assertEquals(1, video.shows);
        // a load failure while showing is a show failure
        video.onLoadFail(new AdError(3001, "player error"));
        assertTrue(video.isShowFail());
        video.onShowSuccess();
        assertTrue(video.isShowFail());

        // after a failed show the ad may load and show again
        video.loadAd(activity);
        video.onLoadSuccess();
        video.showAd(activity);
        video.onShowSuccess();
        assertTrue(video.isShowSuccess());
        video.destroyAd();
        assertTrue(video.isClosed());
        assertEquals(1, video.destroys);
        video.onClosed();
        assertTrue(video.isClosed());
        assertFalse(video.isShow());
    }
}
