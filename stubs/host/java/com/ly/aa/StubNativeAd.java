// Stand-in for an ad network's native ad: the title, text, icon and image of one ad of a load, the
// images on the stand-in gateway. render builds the icon and image into the containers the SDK
// registered and wraps the SDK's layout, or shows the title and text when none was registered.
package com.ly.aa;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseNativeAd;

import java.util.Collections;
import java.util.List;

public class StubNativeAd extends BaseNativeAd {
    private final String mTitle;
    private final String mDesc;
    private final String mIconUrl;
    private final String mImageUrl;
    private final int mImageWidth;
    private final int mImageHeight;

    StubNativeAd(AdParam adParam, int index, int width, int height) {
        mTitle = StubAdAgent.title(adParam) + " #" + index;
        mDesc = StubAdAgent.text(adParam);
        String base = "https://gateway.example/ads/" + adParam.getAdPlacementId() + "/";
        mIconUrl = base + "icon.png";
        mImageUrl = base + "image" + index + ".png";
        mImageWidth = width;
        mImageHeight = height;
    }

    /** A page to open, not an app to download (type 2). */
    @Override
    public int getNativeAdType() {
        return 1;
    }

    /** One image, no video. */
    @Override
    public int getMediaType() {
        return 1;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getDesc() {
        return mDesc;
    }

    @Override
    public String getIconUrl() {
        return mIconUrl;
    }

    @Override
    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    public List<String> getImageUrlList() {
        return Collections.singletonList(mImageUrl);
    }

    @Override
    public int getImageWidth() {
        return mImageWidth;
    }

    @Override
    public int getImageHeight() {
        return mImageHeight;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public View render(Context context) {
        createIconImageView(context, mIconUrl);
        createSingleImageMediaView(context, mImageUrl);
        mAdView = new FrameLayout(context);
        if (mAdContainer != null) {
            mAdView.addView(mAdContainer);
        } else {
            TextView text = new TextView(context);
            text.setText(mTitle + "\n" + mDesc);
            mAdView.addView(text);
        }
        return mAdView;
    }
}
