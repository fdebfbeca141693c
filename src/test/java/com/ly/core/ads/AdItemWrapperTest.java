package com.ly.core.ads;

import android.content.Context;

import com.ly.child.ads.AdError;
import com.ly.child.ads.BaseInterstitialAdItem;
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
    static class Interstitial extends BaseInterstitialAdItem {
        /**
         * These counters show which calls by the wrapper reached the network item.
         */
        int loads;
        int shows;
        int destroys;

        Interstitial() {
            // The wrapper needs adAgentName and adType in its parameters.
            super(new AdParamImpl(7, new BaseMapParam(params())));
        }

        static Map<String, Object> params() {
            Map<String, Object> map = new HashMap<>();
            map.put("adAgentName", "Test");
            map.put("adType", "interstitial");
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
        Interstitial ad = new Interstitial();

        ad.loadAd(activity);
        assertTrue(ad.isLoading());
        // loading again while loading fails the load (1001) without a second request
        ad.loadAd(activity);
        assertTrue(ad.isLoadFail());
        // The refused second load never reached load().
        assertEquals(1, ad.loads);
        // a success arriving after the failure still counts
        ad.onLoadSuccess();
        assertTrue(ad.isLoadSuccess());

        ad.showAd(activity);
        assertEquals(1, ad.shows);
        // a load failure while showing is a show failure
        ad.onLoadFail(new AdError(3001, "player error"));
        assertTrue(ad.isShowFail());
        ad.onShowSuccess();
        // A later show success does not undo the show failure.
        assertTrue(ad.isShowFail());

        // after a failed show the ad may load and show again
        ad.loadAd(activity);
        ad.onLoadSuccess();
        ad.showAd(activity);
        ad.onShowSuccess();
        assertTrue(ad.isShowSuccess());
        ad.destroyAd();
        assertTrue(ad.isClosed());
        assertEquals(1, ad.destroys);
        // An onClosed after destroyAd keeps the ad closed and not shown.
        ad.onClosed();
        assertTrue(ad.isClosed());
        assertFalse(ad.isShow());
    }
}
