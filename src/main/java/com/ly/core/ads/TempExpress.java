/*
 * A FrameLayout that hosts a template express ad, which renders itself and reports back through a
 * listener. render installs that listener, places this view at a top offset in its parent, hides
 * it, adds an inner ExpressAdRoot and then asks the ad to render. onRenderSuccess later shows this
 * view and puts the ad's view into that root. A render failure, the ad's own close and outside
 * callers all end in destroy, which detaches this view, frees the ad and reports the close at most
 * once.
 */
package com.ly.core.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ly.child.ads.AdError;
import com.ly.child.ads.BaseTempExpressAd;
import com.ly.child.ads.IExpressAd;
import com.ly.core.nativ.JniAdManager;

public class TempExpress extends FrameLayout {

  private AdParamImpl adParam;
  private BaseTempExpressAd tempExpressAd;
  private View mAdView;
  private ExpressAdRoot mExpressAdRoot;

  private boolean mIsDestroyed = false;
  /**
   * Box set by render; ExpressAdRoot reads the width and height to decide whether to shrink the
   * ad, and does nothing while they are 0.
   */
  private int expressViewWidth;
  private int expressViewHeight;
  private int expressViewLeft;
  private int expressViewTop;

  public TempExpress(Context context, BaseTempExpressAd tempExpressAd, AdParamImpl adParam) {
    super(context);
    this.tempExpressAd = tempExpressAd;
    this.adParam = adParam;
  }

  public void render(final Context context, int expressViewWidth, int expressViewHeight, int expressViewLeft, int expressViewTop) {
    this.expressViewWidth = expressViewWidth;
    this.expressViewHeight = expressViewHeight;
    this.expressViewLeft = expressViewLeft;
    this.expressViewTop = expressViewTop;

    // The listener is set before the ad is asked to render, so any later render callback finds it
    // in place.
    tempExpressAd.setAdListener(new IExpressAd.AdListener() {
      @Override
      public void onExposed() {
        // The show is reported on exposure, not on render success.
        JniAdManager.onShowSuccess(adParam);
      }

      @Override
      public void onRenderSuccess(View view, int width, int height) {
        setVisibility(View.VISIBLE);

        mAdView = view;

        // 广告内容放在mExpressAdRoot, 确保广告水平居中
        FrameLayout.LayoutParams expressAdRootLayoutParams = (FrameLayout.LayoutParams) mExpressAdRoot.getLayoutParams();
        expressAdRootLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        expressAdRootLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        mExpressAdRoot.setLayoutParams(expressAdRootLayoutParams);
        mExpressAdRoot.setBackgroundColor(Color.WHITE);

        // A view without layout params gets full width; if the ad also reported a positive size,
        // it wraps both ways instead, so the root's gravity can centre it at its own width.
        FrameLayout.LayoutParams nativeAdLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (nativeAdLayoutParams == null) {
          nativeAdLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
          if (width > 0 && height > 0) {
            nativeAdLayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            nativeAdLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
          }
        }
        nativeAdLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        view.setLayoutParams(nativeAdLayoutParams);

        mExpressAdRoot.addView(mAdView);
      }

      @Override
      public void onRenderFail(AdError adError) {
        // The failure is reported first; destroy then also reports a close for the same ad.
        JniAdManager.onShowFailed(adParam, adError);
        destroy();
      }

      @Override
      public void onClick() {
        JniAdManager.onClicked(adParam);
      }

      @Override
      public void onClosed() {
        destroy();
      }
    });

    // 广告位放到指定的垂直位置
    FrameLayout.LayoutParams expressAdLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    expressAdLayoutParams.setMargins(0, expressViewTop, 0, 0);
    setLayoutParams(expressAdLayoutParams);

    // 先隐藏起来
    setVisibility(View.INVISIBLE);

    // mExpressAdRoot has to exist before tempExpressAd.render is called, because onRenderSuccess
    // adds the ad view to it.
    mExpressAdRoot = new ExpressAdRoot(context);
    FrameLayout.LayoutParams expressAdRootLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    expressAdRootLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    addView(mExpressAdRoot, expressAdRootLayoutParams);

    tempExpressAd.render(context);
  }

  public void destroy() {
    if (!mIsDestroyed) {
      mIsDestroyed = true;

      ViewGroup adContainer = (ViewGroup) getParent();
      if (adContainer != null) {
        adContainer.removeView(this);
      }

      tempExpressAd.destroy();

      JniAdManager.onClose(adParam);
    }
  }

  public class ExpressAdRoot extends FrameLayout {

    public ExpressAdRoot(Context context) {
      super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      if (expressViewWidth > 0 && expressViewHeight > 0 && w > 0 && h > 0) {
        // Only shrinks: e.g. box 320x100 and ad 640x150 give factors 0.5 and 0.667, so 0.5 is used
        // on both axes and the ad shows as 320x75.
        if (expressViewWidth < w || expressViewHeight < h) {
          float factorX = (float)expressViewWidth / (float)w;
          float factorY = (float)expressViewHeight / (float)h;
          float minScale = factorX < factorY ? factorX : factorY;
          // centred across, but scaled from the top, so the ad keeps the box's top
          setPivotY(0);
          setScaleX(minScale);
          setScaleY(minScale);
        }
      }
    }
  }
}
