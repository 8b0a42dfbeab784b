/*
 * Works on Find's express container and ad through Find's static accessors, the same state the
 * other banner listeners use.
 */
package com.bytedance.bdtracker;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solmelia.activity.Find;

import java.util.List;

/** The banner's load listener: the ad is kept, set up, stamped and rendered; an error hides the banner. */
public class BannerLoadListener implements TTAdNative.NativeExpressAdListener {
    private final Find find;

    public BannerLoadListener(Find find) {
        this.find = find;
    }

    public void onError(int code, String message) {
        Find.getExpressContainer(find).removeAllViews();
        Find.getExpressContainer(find).setVisibility(View.GONE);
    }

    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list returns early and leaves the container as it was.
        if (ads == null || ads.isEmpty()) return;
        // Only the first ad is used.
        TTNativeExpressAd ad = Find.setExpressAd(find, ads.get(0));
        Find.applyExpressAd(find, ad);
        Find.setAdTimestamp(find, System.currentTimeMillis());
        // Render comes last, after the ad is stored, set up and stamped.
        ad.render();
    }
}
