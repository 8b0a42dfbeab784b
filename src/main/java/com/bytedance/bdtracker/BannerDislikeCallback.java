/*
 * Dislike callback for the express banner; it holds the Find screen and works through Find's
 * static accessors.
 */
package com.bytedance.bdtracker;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.solmelia.activity.Find;

/** The banner's dislike callback: the disliked banner leaves the container. */
public class BannerDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    private final Find find;

    public BannerDislikeCallback(Find find) {
        this.find = find;
    }

    public void onSelected(int position, String value) {
        Find.getExpressContainer(find).removeAllViews();
    }

    /**
     * Cancelling keeps the banner shown.
     */
    public void onCancel() {
    }
}
