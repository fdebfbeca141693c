// Stand-in for an ad network's template-express ad: the network renders it itself, here as a plain
// view with the ad's title and text at the requested size, and reports it rendered and seen.
package com.ly.aa;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ly.child.ads.AdParam;
import com.ly.child.ads.BaseTempExpressAd;

public class StubTempExpressAd extends BaseTempExpressAd {
    private final String mText;
    private final int mWidth;
    private final int mHeight;

    StubTempExpressAd(AdParam adParam, int index, int width, int height) {
        mText = StubAdAgent.title(adParam) + " #" + index + "\n" + StubAdAgent.text(adParam);
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void render(Context context) {
        TextView view = new TextView(context);
        view.setText(mText);
        view.setBackgroundColor(Color.WHITE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdListener != null) {
                    mAdListener.onClick();
                }
            }
        });
        mAdView = view;
        if (mAdListener != null) {
            mAdListener.onRenderSuccess(view, mWidth, mHeight);
            mAdListener.onExposed();
        }
    }
}
