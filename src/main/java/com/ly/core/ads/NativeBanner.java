/*
 * Shows a native ad as a bar pinned to the bottom centre of a caller's FrameLayout, and removes it
 * again. show inflates the banner layout, hands its slots to the INativeAd through registerView,
 * adds the view that render returns to the container and reports the show through JniAdManager.
 * The close button and any outside caller both end in destroy, which removes that view, frees the
 * ad and reports the close once.
 */
package com.ly.core.ads;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ly.child.ads.INativeAd;
import com.ly.core.nativ.JniAdManager;
import com.ly.core.utils.AppUtils;
import com.lyres.R;

import java.util.ArrayList;
import java.util.List;

public class NativeBanner {

  private AdParamImpl adParam;
  private INativeAd nativeAd;

  private View mAdView;
  /**
   * Guards destroy so the view removal, ad release and close report run only once, even if both
   * the close button and a caller invoke it.
   */
  private boolean mIsDestroyed = false;

  public NativeBanner(Context context, INativeAd nativeAd, AdParamImpl adParam) {
    this.nativeAd = nativeAd;
    this.adParam = adParam;
  }

  public void show(final Context context, FrameLayout nativeAdContainer) {
    DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
    int screenWidth = dm.widthPixels;

    FrameLayout nativeAdRoot = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.ly_native_banner, nativeAdContainer, false);
    FrameLayout.LayoutParams nativeAdLayoutParams = (FrameLayout.LayoutParams) nativeAdRoot.getLayoutParams();
    // In portrait the banner spans the container; in landscape it takes 70% of the physical screen
    // width, e.g. a 2400 px wide screen gives (int)(2400 * 0.7) = 1680 px.
    nativeAdLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    if (AppUtils.isScreenPortrait(context)) {
      nativeAdLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    } else {
      nativeAdLayoutParams.width = (int) (screenWidth * 0.7d);
    }
    nativeAdRoot.setLayoutParams(nativeAdLayoutParams);

    TextView title = (TextView) nativeAdRoot.findViewById(R.id.ly_native_banner_title);
    TextView desc = (TextView) nativeAdRoot.findViewById(R.id.ly_native_banner_desc);
    FrameLayout icon = (FrameLayout) nativeAdRoot.findViewById(R.id.ly_native_banner_icon);
    FrameLayout logo = (FrameLayout) nativeAdRoot.findViewById(R.id.ly_native_banner_logo);
    ImageView actionButton = (ImageView) nativeAdRoot.findViewById(R.id.ly_native_banner_action);
    View close = nativeAdRoot.findViewById(R.id.ly_native_banner_close);
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // destroy runs first, so the view is already detached and onClose reported before the
        // manager is asked to close this ad.
        destroy();
        AdManager.getInstance().closeAd(adParam);
      }
    });

    List<View> clickableViews = new ArrayList<>();
    clickableViews.add(nativeAdRoot);

    List<View> actionViewList = new ArrayList<>();
    actionViewList.add(actionButton);
    // The banner has no media slot, so null is passed for it; the slots are registered before
    // render is called.
    nativeAd.registerView(nativeAdRoot, logo, icon, null, clickableViews, actionViewList);
    mAdView = (ViewGroup) nativeAd.render(context);

    // Title, description and button image are set only for non-express ads; an empty title or
    // description hides its view rather than leaving a blank line.
    if (!nativeAd.isNativeExpress()) {
      if (!TextUtils.isEmpty(nativeAd.getTitle())) {
        title.setText(nativeAd.getTitle());
      } else {
        title.setVisibility(View.GONE);
      }

      if (!TextUtils.isEmpty(nativeAd.getDesc())) {
        desc.setText(nativeAd.getDesc());
      } else {
        desc.setVisibility(View.GONE);
      }

      // Ad type 2 gets the install button image; every other type gets the detail image.
      if (nativeAd.getNativeAdType() == 2) {
        Glide.with(context).load(R.drawable.ly_banner_install_btn).into(actionButton);
      } else {
        Glide.with(context).load(R.drawable.ly_banner_detail_btn).into(actionButton);
      }
    }

    // The same params, with bottom-centre gravity and the chosen width, place the rendered view in
    // the container.
    nativeAdContainer.addView(mAdView, nativeAdLayoutParams);

    JniAdManager.onShowSuccess(adParam);
  }

  public void destroy() {
    if (!mIsDestroyed) {
      mIsDestroyed = true;

      ViewGroup adContainer = (ViewGroup) mAdView.getParent();
      if (adContainer != null) {
        adContainer.removeView(mAdView);
      }

      nativeAd.destroy();

      JniAdManager.onClose(adParam);
    }
  }
}
