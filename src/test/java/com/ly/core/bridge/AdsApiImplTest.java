/*
 * Checks the app-facing ad API returned by POFactory, with each test starting a game and driving
 * the main looper so that delayed ad answers arrive. One callback appends every open and close
 * result to a shared list, so each assertion checks both the order and the number of callbacks.
 * The tests cover banners and native banners in the activity, express and template-express ads in
 * a container the app passes in, and the per-position native ad pool whose fetches the engine
 * records.
 */
package com.ly.core.bridge;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ly.core.ads.NativeExpress;
import com.ly.core.ads.TempExpress;
import com.ly.core.bridge.callback.OpenAdCallback;
import com.ly.core.bridge.obj.INativeAd;
import com.ly.game.GameActivity;
import com.ly.game.engine.Engine;
import com.lyres.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ly.core.ads.AdManagerTest.idle;
import static com.ly.core.ads.AdManagerTest.find;
import static com.ly.core.ads.AdManagerTest.startGame;
import static org.junit.Assert.*;

/** Ads from the app's side: POFactory's IAdsApi, through the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsApiImplTest {
    /**
     * Every call in these tests goes through this one object.
     */
    private final IAdsApi ads = POFactory.getInstance().getAdsApi();
    /**
     * Each callback appends one entry, so a missing or repeated callback changes the list and
     * fails the equality checks.
     */
    private final List<String> results = new ArrayList<>();
    private final OpenAdCallback callback = new OpenAdCallback() {
        @Override
        public void onOpenAdResult(boolean success) {
            results.add("open " + success);
        }

        @Override
        public void onAdClosed(boolean clickAd) {
            results.add("closed " + clickAd);
        }
    };

    /**
     * The unknown position fails at once: the list is checked before any idle, while the two real
     * positions only answer after the looper runs for 100 ms.
     */
    @Test
    public void openAdCallsBackAndCloseAllBannerAdClosesEveryBanner() {
        GameActivity activity = startGame();
        ads.openAd(activity, "no_such_position", callback);
        assertEquals(Arrays.asList("open false"), results);
        ads.openAd(activity, "banner", callback);
        ads.openAd(activity, "native_banner", callback);
        idle(100);
        assertEquals(Arrays.asList("open false", "open true", "open true"), results);
        assertNotNull(find(activity, "Ad bn-1 (banner)"));
        assertNotNull(activity.findViewById(R.id.ly_native_banner_title));

        // This one call closes both the banner and the native banner, so two "closed false"
        // entries follow the two "open true" ones.
        ads.closeAllBannerAd();
        idle(100);
        assertEquals(Arrays.asList("open false", "open true", "open true", "closed false", "closed false"), results);
        assertNull(find(activity, "Ad bn-1 (banner)"));
        assertNull(activity.findViewById(R.id.ly_native_banner_title));
    }

    @Test
    public void expressAndTemplateExpressAreShownInTheAppsContainerAndClosed() {
        GameActivity activity = startGame();
        // Express ads must be loaded before they are opened; the 200 ms idle gives the loads time
        // to answer.
        ads.loadExpressAd("express", 80, 20);
        ads.loadExpressAd("temp_express", 80, 20);
        idle(200);
        // A FrameLayout container receives both ads as its children, in the order they were
        // opened.
        FrameLayout container = new FrameLayout(activity);
        ads.openExpressAd(activity, "express", 80, 20, container, callback);
        ads.openExpressAd(activity, "temp_express", 80, 20, container, callback);
        idle(100);
        assertEquals(Arrays.asList("open true", "open true"), results);
        assertEquals(2, container.getChildCount());
        NativeExpress express = (NativeExpress) container.getChildAt(0);
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        // The expected width is 800/1000 of the screen width, rounded down; a 1000-pixel screen
        // would give 800.
        assertEquals((int) (800 * screenWidth / 1000.0f), express.getLayoutParams().width);
        assertEquals("Ad ex-1 (express) #1", ((TextView) express.findViewById(R.id.ly_express_title)).getText().toString());
        // laid out taller than its box, the ad shrinks into the box's top-left corner
        express.layout(0, 0, express.getLayoutParams().width, 10000);
        // A point at (0, 0) mapped through the view's transform stays at (0, 0) only if the scale
        // pivots on the top-left corner.
        float[] corner = {0, 0};
        express.getMatrix().mapPoints(corner);
        assertTrue(express.getScaleY() < 1);
        assertArrayEquals(new float[] {0, 0}, corner, 0.01f);
        TempExpress tempExpress = (TempExpress) container.getChildAt(1);
        assertEquals(View.VISIBLE, tempExpress.getVisibility());
        assertNotNull(find(tempExpress, "Ad te-1 (temp_express) #1"));
        View root = tempExpress.getChildAt(0);
        // For the template ad only the vertical position of the corner is checked, not the
        // horizontal one.
        root.layout(0, 0, screenWidth, 10000);
        corner = new float[] {0, 0};
        root.getMatrix().mapPoints(corner);
        assertTrue(root.getScaleY() < 1);
        assertEquals(0, corner[1], 0.01f);

        // Closing by position removes the ad from the container and reports "closed false" for
        // each ad.
        ads.closeAd("express");
        ads.closeAd("temp_express");
        idle(100);
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("open true", "open true", "closed false", "closed false"), results);

        // a container that is not a FrameLayout: the ad goes to the activity's container
        LinearLayout row = new LinearLayout(activity);
        // The row is attached to the activity, yet it stays empty: the ad is placed in the
        // activity's own container.
        activity.addContentView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ads.loadExpressAd("express", 80, 20);
        idle(200);
        ads.openExpressAd(activity, "express", 80, 20, row, callback);
        idle(100);
        assertEquals(0, row.getChildCount());
        assertNotNull(find(activity, "Ad ex-1 (express)"));
    }

    @Test
    public void nativeAdsArePooledPerPosition() {
        startGame();
        // startGame leaves exactly one native ad in the "native" pool.
        assertEquals(1, ads.getNativeAdCount("native"));
        INativeAd nativeAd = ads.fetchUseNativeAd("native");
        assertEquals("Ad nt-1 (native) #1", nativeAd.getTitle());
        // A fetch takes the ad out of the pool, so the count drops to 0 and the next fetch on the
        // empty pool returns null.
        assertEquals(0, ads.getNativeAdCount("native"));
        assertNull(ads.fetchUseNativeAd("native"));

        // Preloading two ads with a null activity still fills the pool once the looper runs.
        ads.preloadNativeAd(null, "native", 2);
        idle(200);
        assertEquals(2, ads.getNativeAdCount("native"));
        assertEquals("Ad nt-1 (native) #1", ads.fetchUseNativeAd("native").getTitle());
        // The engine records each fetch as "fetchUseNativeAd <position> id=...".
        assertTrue(Engine.last("fetchUseNativeAd").startsWith("fetchUseNativeAd native id="));
    }
}
