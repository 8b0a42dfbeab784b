/*
 * Click listener for the custom dislike dialog; it holds the Find screen and ends the same way as
 * BannerDislikeCallback.onSelected.
 */
package com.bytedance.bdtracker;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.leto.game.ad.toutiao.dialog.DislikeDialog;
import com.solmelia.activity.Find;

/** The custom dislike dialog's listener: the disliked banner leaves the container. */
public class BannerDislikeItemListener implements DislikeDialog.OnDislikeItemClick {
    private final Find find;

    public BannerDislikeItemListener(Find find) {
        this.find = find;
    }

    public void onItemClick(FilterWord word) {
        // Every filter word has the same effect.
        Find.getExpressContainer(find).removeAllViews();
    }
}
