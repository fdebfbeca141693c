// Stand-in for an ad network's native-ad loader: it answers a request for num ads with that many
// native ads (StubNativeAd: native, express and native templates) or template-express ads
// (StubTempExpressAd), sized as requested.
package com.ly.aa;

import android.content.Context;

import com.ly.child.ads.AdLoader;
import com.ly.child.ads.AdParam;

import java.util.ArrayList;
import java.util.List;

public class StubAdLoader extends AdLoader {
    private final boolean mTemplate;

    public StubAdLoader(AdParam adParam, boolean template) {
        super(adParam);
        mTemplate = template;
    }

    @Override
    public void load(Context context, final int width, final int height, final int num) {
        StubAdAgent.sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<Object> ads = new ArrayList<>();
                for (int i = 1; i <= num; i++) {
                    ads.add(mTemplate ? new StubTempExpressAd(getAdParam(), i, width, height)
                            : new StubNativeAd(getAdParam(), i, width, height));
                }
                // Always succeeds with num ads; a real network can report no fill.
                onLoadSuccess(ads);
            }
        }, StubAdAgent.ANSWER_MS);
    }
}
