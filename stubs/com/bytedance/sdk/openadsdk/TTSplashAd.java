// Stand-in for the ad SDK (not served): a plain splash ad. A tap skips it; it ends by itself after
// 3 s, as a real one times out.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTSplashAd {
    private final View view;
    private AdInteractionListener listener;
    private boolean ended;

    TTSplashAd(Context context) {
        view = TTAdNative.plainView(context, "广告  点击跳过", 0xff8e44ad);
        view.setOnClickListener(v -> end(true));
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        TTAdNative.main().postDelayed(() -> end(false), 3000);
    }

    private void end(boolean skipped) {
        if (ended || listener == null) return;
        ended = true;
        if (skipped) listener.onAdSkip();
        else listener.onAdTimeOver();
    }

    public interface AdInteractionListener {
        void onAdSkip();

        void onAdTimeOver();
    }
}
