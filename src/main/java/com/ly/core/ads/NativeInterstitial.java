/*
 * Shows a native ad in a centred dialog that cannot be cancelled. The constructor builds the whole
 * content view at once: it sizes the window, inflates the interstitial layout, registers its slots
 * with the INativeAd and sets the rendered view as content. The show is reported in onCreate,
 * while freeing the ad and reporting the close both sit in the dismiss listener. That way every
 * dismissal, including the close button through destroy, ends the ad the same way.
 */
package com.ly.core.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ly.child.ads.INativeAd;
import com.ly.core.nativ.JniAdManager;
import com.ly.core.utils.AppUtils;
import com.lyres.R;

import java.util.ArrayList;
import java.util.List;

public class NativeInterstitial extends Dialog {

  private AdParamImpl adParam;
  private INativeAd nativeAd;

  private View mAdView;

  /**
   * Stops destroy from calling dismiss more than once.
   */
  private boolean mIsDestroyed = false;

  public NativeInterstitial(Context context, INativeAd nativeAd, AdParamImpl adParam) {
    super(context, R.style.ly_InterstitialTheme);

    this.nativeAd = nativeAd;
    this.adParam = adParam;

    initAdView();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Neither an outside touch nor the back key closes the dialog, which leaves the close button
    // as the way out.
    setCanceledOnTouchOutside(false);
    setCancelable(false);

    setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        nativeAd.destroy();
        JniAdManager.onClose(adParam);
      }
    });

    // Dialog calls onCreate on the first show, so the show is reported then rather than at
    // construction.
    JniAdManager.onShowSuccess(adParam);
  }

  public void initAdView() {
    // Called from the constructor, before the setContentView at the end of this method, as Dialog
    // requires for window features.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    Context context = getContext();

    DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
    int screenWidth = dm.widthPixels;

    Window dialogWindow = getWindow();
    dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    lp.gravity = Gravity.CENTER;

    // The window is 95% of the screen width in portrait and 70% in landscape, e.g. a 1080 px wide
    // portrait screen gives (int)(1080 * 0.95) = 1026 px.
    if (AppUtils.isScreenPortrait(context)) {
      lp.width = (int) (screenWidth * 0.95d);
    } else {
      lp.width = (int) (screenWidth * 0.7d);
    }

    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    dialogWindow.setAttributes(lp);

    dialogWindow.setWindowAnimations(R.style.ly_NoAnimation_Dialog);

    // Serves only as the parent passed to inflate, so the layout root gets FrameLayout params; it
    // is never itself added to the dialog.
    FrameLayout nativeAdContainer = new FrameLayout(context);

    FrameLayout nativeAdRoot = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.ly_native_interstitial, nativeAdContainer, false);
    FrameLayout.LayoutParams nativeAdLayoutParams = (FrameLayout.LayoutParams) nativeAdRoot.getLayoutParams();
    nativeAdLayoutParams.gravity = Gravity.CENTER;
    nativeAdLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
    nativeAdLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
    nativeAdRoot.setLayoutParams(nativeAdLayoutParams);

    TextView title = (TextView) nativeAdRoot.findViewById(R.id.ly_native_interstitial_title);
    TextView desc = (TextView) nativeAdRoot.findViewById(R.id.ly_native_interstitial_desc);
    FrameLayout icon = (FrameLayout) nativeAdRoot.findViewById(R.id.ly_native_interstitial_icon);
    FrameLayout media = (FrameLayout) nativeAdRoot.findViewById(R.id.ly_native_interstitial_media);
    FrameLayout logo = (FrameLayout) nativeAdRoot.findViewById(R.id.ly_native_interstitial_logo);
    TextView tips = (TextView) nativeAdRoot.findViewById(R.id.ly_native_interstitial_tips);

    View close = nativeAdRoot.findViewById(R.id.ly_native_interstitial_close);
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        destroy();
      }
    });

    List<View> clickableViews = new ArrayList<>();
    clickableViews.add(nativeAdRoot);

    List<View> actionViewList = new ArrayList<>();
    // Here the media view, not a button, is registered as the action view.
    actionViewList.add(media);

    nativeAd.registerView(nativeAdRoot, logo, icon, media, clickableViews, actionViewList);

    mAdView = (ViewGroup) nativeAd.render(context);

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

      // The tips text depends on ad type: type 2 gets one string and every other type the other.
      if (nativeAd.getNativeAdType() == 2) {
        tips.setText("点击下载");
      } else {
        tips.setText("点击查看");
      }
    }

    setContentView(mAdView);
  }

  @Override
  public void show() {
    super.show();
  }

  public void destroy() {
    if (!mIsDestroyed) {
      mIsDestroyed = true;

      dismiss();
    }
  }
}
