/*
 * Render listener for the express banner, sharing Find's container and loaded flag with the other
 * banner listeners.
 */
package com.bytedance.bdtracker;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.solmelia.activity.Find;

/** The banner's interaction listener: a rendered view goes into the express container. */
public class BannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    private final Find find;

    public BannerInteractionListener(Find find) {
        this.find = find;
    }

    public void onRenderSuccess(View view, float width, float height) {
        FrameLayout container = Find.getExpressContainer(find);
        // Cleared first so the container only ever holds the newest banner view.
        container.removeAllViews();
        container.addView(view);
        Find.setExpressAdLoaded(find, true);
    }

    public void onRenderFail(View view, String message, int code) {
        // On failure only visibility changes; the loaded flag and any old view stay.
        Find.getExpressContainer(find).setVisibility(View.GONE);
    }
}
