// Stand-in for an ad network's plug-in agent (an ad SDK that fetches ads from its servers): it
// starts its ad source (an empty app id fails, as a network refuses an unknown app) and serves
// splash, banner, interstitial and video items showing a plain view with the ad's title and text,
// native and express ads (StubAdLoader) and template-express ads, all reporting through the SDK's
// callbacks, each at the price the game's config sets for its placement. Answers come after
// ANSWER_MS, as from a network.
package com.ly.aa;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ly.child.BaseAdAgent;
import com.ly.child.ads.AdError;
import com.ly.child.ads.AdItem;
import com.ly.child.ads.AdLoader;
import com.ly.child.ads.AdParam;
import com.ly.child.ads.AdSourceParam;
import com.ly.child.ads.BaseBannerAdItem;
import com.ly.child.ads.BaseInterstitialAdItem;
import com.ly.child.ads.BaseSplashAdItem;
import com.ly.child.ads.BaseVideoAdItem;
import com.ly.child.ads.SplashBridge;
import com.ly.child.ads.SplashCallback;
import com.ly.core.ads.AdManager;
import com.ly.game.engine.Engine;

public class StubAdAgent extends BaseAdAgent {
    static final long ANSWER_MS = 100;
    /** A video plays this long before it rewards the player. */
    static final long VIDEO_MS = 2000;
    /** The splash screen closes after this long. */
    static final long SPLASH_MS = 3000;

    static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static StubAdAgent sInstance;

    public static StubAdAgent getInstance() {
        if (sInstance == null) {
            sInstance = new StubAdAgent();
        }
        return sInstance;
    }

    @Override
    public String getAdAgentName() {
        return "StubAds";
    }

    @Override
    protected void onInit(Activity activity) {
        onInitSuccess();
    }

    @Override
    public void loadAdSource(Activity activity, final AdSourceParam adSourceParam) {
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adSourceParam.getAppId())) {
                    onAdSourceLoadFail(new AdError(3001, "app id is empty"));
                } else {
                    onAdSourceLoadSuccess();
                }
            }
        }, ANSWER_MS);
    }

    @Override
    public BaseSplashAdItem createSplashAd(AdParam adParam) {
        return new Splash(adParam);
    }

    @Override
    public BaseBannerAdItem createBannerAd(AdParam adParam) {
        return new Banner(adParam);
    }

    @Override
    public BaseInterstitialAdItem createInterstitialAd(AdParam adParam) {
        return new Interstitial(adParam);
    }

    @Override
    public BaseVideoAdItem createVideoAd(AdParam adParam) {
        return new Video(adParam);
    }

    @Override
    public AdLoader createNativeAdLoader(AdParam adParam) {
        return new StubAdLoader(adParam, false);
    }

    @Override
    public AdLoader createTempExpressAdLoader(AdParam adParam) {
        return new StubAdLoader(adParam, true);
    }

    static String title(AdParam adParam) {
        return "Ad " + adParam.getAdPlacementId() + " (" + adParam.getAdType() + ")";
    }

    static String text(AdParam adParam) {
        return "Sponsored by app " + adParam.getAppId();
    }

    /** The price (eCPM) this network reports for the placement, set in the game's config as ecpm.<placement id>. */
    static int price(AdParam adParam) {
        return Integer.parseInt(Engine.config().getProperty("ecpm." + adParam.getAdPlacementId(), "0"));
    }

    /** The network has an ad for every placement. */
    static void answerLoad(final AdItem item) {
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                item.onLoadSuccess();
            }
        }, ANSWER_MS);
    }

    /** A plain view with the ad's title and text; a tap is the player clicking the ad. */
    static TextView adView(Context context, AdParam adParam, final AdItem item) {
        TextView view = new TextView(context);
        view.setText(title(adParam) + "\n" + text(adParam));
        view.setBackgroundColor(Color.WHITE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.onClicked();
            }
        });
        return view;
    }

    /** Shows the item's view over the activity. */
    static View place(Context context, AdItem item, int height, int gravity) {
        View view = adView(context, item.getAdParam(), item);
        ((Activity) context).addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
        return view;
    }

    static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Shown on the SDK's splash screen, which it leaves through the bridge. */
    public static class Splash extends BaseSplashAdItem {
        private SplashBridge mBridge;

        public Splash(AdParam adParam) {
            super(adParam);
        }

        @Override
        public int getPreEcpm() {
            return price(getAdParam());
        }

        @Override
        public void load(Context context) {
            answerLoad(this);
        }

        @Override
        public void show(Context context) {
            AdManager.getInstance().showSplash(context, new SplashCallback() {
                @Override
                public void onShow(SplashBridge bridge) {
                    mBridge = bridge;
                    bridge.getRootView().addView(adView(bridge.getActivity(), getAdParam(), Splash.this));
                    onShowSuccess();
                    bridge.setTimeout(SPLASH_MS);
                }

                @Override
                public void onFail() {
                    onShowFailed(new AdError(3002, "splash screen failed"));
                }

                @Override
                public void onClose() {
                    mBridge = null;
                    onClosed();
                }
            });
        }

        @Override
        public void destroy() {
            if (mBridge != null) {
                mBridge.close();
            } else {
                onClosed();
            }
        }
    }

    /** A strip at the bottom of the activity. */
    public static class Banner extends BaseBannerAdItem {
        private View mView;

        public Banner(AdParam adParam) {
            super(adParam);
        }

        @Override
        public int getPreEcpm() {
            return price(getAdParam());
        }

        @Override
        public void load(Context context) {
            answerLoad(this);
        }

        @Override
        public void show(Context context) {
            mView = place(context, this, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            onShowSuccess();
        }

        @Override
        public void destroy() {
            remove(mView);
            mView = null;
            onClosed();
        }
    }

    /** Covers the whole activity. */
    public static class Interstitial extends BaseInterstitialAdItem {
        private View mView;

        public Interstitial(AdParam adParam) {
            super(adParam);
        }

        @Override
        public int getPreEcpm() {
            return price(getAdParam());
        }

        @Override
        public void load(Context context) {
            answerLoad(this);
        }

        @Override
        public void show(Context context) {
            mView = place(context, this, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            onShowSuccess();
        }

        @Override
        public void destroy() {
            remove(mView);
            mView = null;
            onClosed();
        }
    }

    /** Covers the whole activity and rewards the player once it has played. */
    public static class Video extends BaseVideoAdItem {
        private View mView;

        public Video(AdParam adParam) {
            super(adParam);
        }

        @Override
        public int getPreEcpm() {
            return price(getAdParam());
        }

        @Override
        public void load(Context context) {
            answerLoad(this);
        }

        @Override
        public void show(Context context) {
            mView = place(context, this, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            onShowSuccess();
            sHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mView != null) {
                        onReward();
                    }
                }
            }, VIDEO_MS);
        }

        @Override
        public void destroy() {
            remove(mView);
            mView = null;
            onClosed();
        }
    }
}
