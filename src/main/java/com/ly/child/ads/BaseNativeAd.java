/*
 * Shared base for native ads drawn into host-supplied containers. registerView stores the
 * containers and view lists. Subclasses then call the create helpers, which build the icon, a
 * single image or a row of images inside those containers and load each URL with Glide. These
 * helpers do nothing while the matching container is null, so registerView has to run first. The
 * getters return whatever views the helpers or subclasses have set. destroy empties mAdView.
 */
package com.ly.child.ads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNativeAd implements INativeAd {
    /**
     * Set by subclasses; destroy acts on this view only.
     */
    protected ViewGroup mAdView;
    protected ImageView mSingleImageView;
    protected View mVideoView;
    protected ImageView mIconImageView;
    protected List<ImageView> mGroupImageViewList;
    protected View mLogoView;
    protected View mMediaView;

    protected FrameLayout mAdContainer;
    protected FrameLayout mLogoContainer;
    protected FrameLayout mIconContainer;
    protected FrameLayout mMediaContainer;
    /**
     * Both lists are kept as the references passed to registerView.
     */
    protected List<View> mClickableViews;
    protected List<View> mActionViewList;

    @Override
    public void registerView(FrameLayout adContainer, FrameLayout logoContainer, FrameLayout iconContainer, FrameLayout mediaContainer, List<View> clickableViews, List<View> actionViewList) {
        mAdContainer = adContainer;
        mLogoContainer = logoContainer;
        mIconContainer = iconContainer;
        mMediaContainer = mediaContainer;
        mClickableViews = clickableViews;
        mActionViewList = actionViewList;
    }

    @Override
    public View getAdView() {
        return mAdView;
    }

    @Override
    public View getLogoView() {
        return mLogoView;
    }

    @Override
    public View getIconView() {
        return mIconImageView;
    }

    @Override
    public View getMediaView() {
        return mMediaView;
    }

    /**
     * Both lifecycle hooks do nothing by default.
     */
    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        // mAdView is nulled before its children are removed, so a second destroy finds null and
        // does nothing.
        if (mAdView != null) {
            ViewGroup adView = mAdView;
            mAdView = null;
            adView.removeAllViews();
        }
    }

    /**
     * Returns mIconImageView, so when the container is null or the URL empty, it returns the view
     * from an earlier call, or null if none exists.
     */
    protected ImageView createIconImageView(Context context, String iconUrl) {
        if (mIconContainer != null && !TextUtils.isEmpty(iconUrl)) {
            ViewGroup.LayoutParams iconContainerLayoutParams = mIconContainer.getLayoutParams();
            mIconImageView = new ImageView(context);
            mIconImageView.setAdjustViewBounds(true);
            mIconImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The icon fills its container by default; when the container's height is
            // WRAP_CONTENT, the icon's height wraps too, so adjustViewBounds sizes it from the
            // image's aspect ratio.
            if (iconContainerLayoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mIconContainer.addView(mIconImageView, layoutParams);
            //通过Glide加载图片
            Glide.with(context).load(iconUrl).into(mIconImageView);
        }
        return mIconImageView;
    }

    /**
     * Besides mSingleImageView, this sets mMediaView, so getMediaView returns the image
     * afterwards.
     */
    protected ImageView createSingleImageMediaView(Context context, String imageUrl) {
        if (mMediaContainer != null && !TextUtils.isEmpty(imageUrl)) {
            ViewGroup.LayoutParams mediaContainerLayoutParams = mMediaContainer.getLayoutParams();
            mSingleImageView = new ImageView(context);
            mMediaView = mSingleImageView;
            mSingleImageView.setAdjustViewBounds(true);
            mSingleImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Same sizing rule as the icon: a WRAP_CONTENT media container gives a WRAP_CONTENT
            // image height.
            if (mediaContainerLayoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mMediaContainer.addView(mSingleImageView, layoutParams);
            //通过Glide加载图片
            Glide.with(context).load(imageUrl).into(mSingleImageView);
        }
        return mSingleImageView;
    }

    /**
     * Returns null when the container is null or the list is null or empty, and then leaves
     * mMediaView and mGroupImageViewList unchanged.
     */
    protected LinearLayout createGroupImageMediaView(Context context, List<String> imageUrlList) {
        if (mMediaContainer != null && imageUrlList != null && imageUrlList.size() > 0) {
            ViewGroup.LayoutParams mediaContainerLayoutParams = mMediaContainer.getLayoutParams();
            LinearLayout linearLayout = new LinearLayout(context);
            mMediaView = linearLayout;
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (mediaContainerLayoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mMediaContainer.addView(linearLayout, layoutParams);

            // The list is rebuilt on each call, so it holds only this call's images, in URL order.
            mGroupImageViewList = new ArrayList<>();
            for (int i = 0; i < imageUrlList.size(); i++) {
                String imageUrl = imageUrlList.get(i);
                ImageView imageView = new ImageView(context);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (mediaContainerLayoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    imageLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                // Every image has MATCH_PARENT width and weight 1, so the row is split evenly; for
                // example, three URLs in a 900-pixel-wide container give three 300-pixel-wide
                // images.
                imageLayoutParams.weight = 1.0F;
                linearLayout.addView(imageView, imageLayoutParams);

                //通过Glide加载图片
                Glide.with(context).load(imageUrl).into(imageView);

                mGroupImageViewList.add(imageView);
            }
            return linearLayout;
        }
        return null;
    }
}
