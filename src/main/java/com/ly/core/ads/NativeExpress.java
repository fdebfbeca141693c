/*
 * A FrameLayout that shows a native ad inside a box given by the caller. render sizes and offsets
 * this view with margins, inflates the express layout into it, registers its slots with the
 * INativeAd, adds the rendered view and reports the show. The box width and height are kept in
 * fields so onSizeChanged can later shrink the whole view to fit them. destroy detaches this view,
 * frees the ad and reports the close at most once.
 */
package com.ly.core.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ly.child.ads.INativeAd;
import com.ly.core.nativ.JniAdManager;
import com.lyres.R;

import java.util.ArrayList;
import java.util.List;

public class NativeExpress extends FrameLayout {

  private AdParamImpl adParam;
  private INativeAd nativeAd;
  private View mAdView;

  private boolean mIsDestroyed = false;
  /**
   * Requested box size; both stay 0 until render runs, which keeps onSizeChanged from scaling
   * before then.
   */
  private int expressViewWidth;
  private int expressViewHeight;

  public NativeExpress(Context context, INativeAd nativeAd, AdParamImpl adParam) {
    super(context);
    this.nativeAd = nativeAd;
    this.adParam = adParam;
  }

  public void render(final Context context, int expressViewWidth, int expressViewHeight, int expressViewLeft, int expressViewTop) {
    this.expressViewWidth = expressViewWidth;
    this.expressViewHeight = expressViewHeight;

    // Width is fixed to the box but height wraps the content, so the ad can end up taller than the
    // box; onSizeChanged handles that.
    FrameLayout.LayoutParams expressAdLayoutParams = new FrameLayout.LayoutParams(expressViewWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
    expressAdLayoutParams.setMargins(expressViewLeft, expressViewTop, 0, 0);
    setLayoutParams(expressAdLayoutParams);

    FrameLayout nativeAdRoot =  (FrameLayout)LayoutInflater.from(context).inflate(R.layout.ly_express, this, false);

    FrameLayout.LayoutParams nativeAdLayoutParams = (FrameLayout.LayoutParams) nativeAdRoot.getLayoutParams();
    nativeAdLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    nativeAdLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
    nativeAdLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
    nativeAdRoot.setLayoutParams(nativeAdLayoutParams);

    TextView title = (TextView) nativeAdRoot.findViewById(R.id.ly_express_title);
    TextView desc = (TextView) nativeAdRoot.findViewById(R.id.ly_express_desc);
    FrameLayout media = (FrameLayout) nativeAdRoot.findViewById(R.id.ly_express_media);
    FrameLayout logo = (FrameLayout) nativeAdRoot.findViewById(R.id.ly_express_logo);

    ImageView action = (ImageView) nativeAdRoot.findViewById(R.id.ly_express_action);
    ViewGroup.LayoutParams actionParam = action.getLayoutParams();
    // The action image takes 45% of the box width, e.g. (int)(0.45f * 300) = 135 px for a 300 px
    // box.
    actionParam.width = (int)(0.45f * expressViewWidth);
    actionParam.height = FrameLayout.LayoutParams.WRAP_CONTENT;

    List<View> clickableViews = new ArrayList<>();
    clickableViews.add(nativeAdRoot);

    List<View> actionViewList = new ArrayList<>();
    actionViewList.add(action);

    nativeAd.registerView(nativeAdRoot, logo, null, media, clickableViews, actionViewList);

    mAdView = (ViewGroup) nativeAd.render(context);

    // For non-express ads the title and description are set as given, with no hiding of empty
    // ones; ad type 2 gets the download image, every other type the detail image.
    if (!nativeAd.isNativeExpress()) {
      title.setText(nativeAd.getTitle());

      desc.setText(nativeAd.getDesc());

      if (nativeAd.getNativeAdType() == 2) {
        action.setImageResource(R.drawable.ly_express_download);
      } else {
        action.setImageResource(R.drawable.ly_express_detail);
      }
    }

    addView(mAdView);

    JniAdManager.onShowSuccess(adParam);
  }

  public void destroy() {
    if (!mIsDestroyed) {
      mIsDestroyed = true;

      ViewGroup adViewParent = (ViewGroup) getParent();
      if (adViewParent != null) {
        adViewParent.removeView(this);
      }

      nativeAd.destroy();

      JniAdManager.onClose(adParam);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Scales only when the laid-out size exceeds the box, and never enlarges. Example: box 300x250
    // and view 600x400 give factors 0.5 and 0.625; the smaller, 0.5, is used on both axes, so the
    // view shows as 300x200 with its aspect ratio kept.
    if (expressViewWidth > 0 && expressViewHeight > 0 && w > 0 && h > 0) {
      if (expressViewWidth < w || expressViewHeight < h) {
        float factorX = (float)expressViewWidth / (float)w;
        float factorY = (float)expressViewHeight / (float)h;
        float minScale = factorX < factorY ? factorX : factorY;
        // scaled about the top-left corner, so the ad keeps the box's left and top
        setPivotX(0);
        setPivotY(0);
        setScaleX(minScale);
        setScaleY(minScale);
      }
    }
  }
}
