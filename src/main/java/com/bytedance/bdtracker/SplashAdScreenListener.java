/*
 * One instance is both load listener and interaction listener; every ending path, good or bad,
 * calls finishWithTransition.
 */
package com.bytedance.bdtracker;

import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.solmelia.activity.SplashAd;

/** SplashAd's splash-ad listener: the ad shows in the container; its end, an error or a time-out closes the screen. */
public class SplashAdScreenListener implements TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {
    private final SplashAd ad;

    public SplashAdScreenListener(SplashAd ad) {
        this.ad = ad;
    }

    public void onError(int code, String message) {
        // The SDK's message is forwarded before the screen closes; a time-out forwards a fixed
        // text instead.
        SplashAd.forwardMessage(ad, message);
        ad.finishWithTransition();
    }

    public void onTimeout() {
        SplashAd.forwardMessage(ad, "开屏广告加载超时");
        ad.finishWithTransition();
    }

    public void onSplashAdLoad(TTSplashAd splash) {
        // No null check here: the container must already exist when the ad loads, unlike Entry's
        // lazy lookup.
        FrameLayout container = SplashAd.getSplashContainer(ad);
        container.removeAllViews();
        container.addView(splash.getSplashView());
        splash.setSplashInteractionListener(this);
    }

    public void onAdSkip() {
        ad.finishWithTransition();
    }

    public void onAdTimeOver() {
        ad.finishWithTransition();
    }
}
