// Stand-in for the ad SDK (not served): a full-screen video that closes once shown.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Closes at once with no video; the SDK plays the video first.
     */
    public void showFullScreenVideoAd(Activity activity) {
        if (listener != null) TTAdNative.main().post(listener::onAdClose);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClose();
    }
}
