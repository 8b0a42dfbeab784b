/*
 * Splash-ad screen that requests one splash ad for splashContainer and closes itself with a zoom
 * transition on back, on failure, on an activity result, or when it resumes after a pause.
 * onCreate creates the ad loader, reads an optional code ID and express-mode flag from the Intent,
 * then builds an AdSlot and hands the request to SplashAdScreenListener. forwardMessage and
 * getSplashContainer are static accessors through which outside code can show a toast or reach the
 * container.
 */
package com.solmelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.bytedance.bdtracker.AdManagerHolder;
import com.bytedance.bdtracker.ScreenSize;
import com.bytedance.bdtracker.ShortToast;
import com.bytedance.bdtracker.SplashAdScreenListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.solmelia.R;
import com.umeng.analytics.MobclickAgent;

public class SplashAd extends BaseActivity {
    public FrameLayout splashContainer;
    public TTAdNative adNative;
    public boolean paused;
    /**
     * Replaced by the "splash_rit" extra when that extra is non-empty.
     */
    public String adCodeId = "YOUR_SPLASH_CODE_ID";
    public boolean expressMode = false;
    public boolean adLoaded = false;

    public static void forwardMessage(SplashAd ad, String message) {
        ad.showMessage(message);
    }

    public void finishWithTransition() {
        finish();
        overridePendingTransition(R.anim.zoominleft, R.anim.zoomoutright);
    }

    public final void loadSplashAd() {
        AdSlot adSlot;
        // Express mode also passes the screen width and height as the express view size; both
        // modes request 1080x1920 images and deep-link support.
        if (expressMode) {
            float width = ScreenSize.width(this);
            float height = ScreenSize.height(this);
            adSlot = new AdSlot.Builder()
                    .setCodeId(adCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(width, height)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }

        // The listener gets this activity; 5000 is the load timeout handed to the SDK.
        adNative.loadSplashAd(adSlot, new SplashAdScreenListener(this), 5000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finishWithTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashad);

        MobclickAgent.onEvent(this, "SplashAd");

        try {
            splashContainer = findViewById(R.id.splash_container);

            adNative = AdManagerHolder.get().createAdNative(this);
            // The extras must be read before loadSplashAd, since it uses adCodeId and expressMode.
            readIntentExtras();
            loadSplashAd();

            // True only means the request was issued without throwing, not that an ad was shown.
            adLoaded = true;
        } catch (Throwable ex) {
            finishWithTransition();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithTransition();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This flag makes onResume close the screen once the user returns after leaving it.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            finishWithTransition();
        }
    }

    public static FrameLayout getSplashContainer(SplashAd ad) {
        return ad.splashContainer;
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // A missing or empty "splash_rit" keeps the current code ID; a missing "is_express" sets
        // expressMode to false.
        String codeId = intent.getStringExtra("splash_rit");
        if (!TextUtils.isEmpty(codeId)) {
            adCodeId = codeId;
        }

        expressMode = intent.getBooleanExtra("is_express", false);
    }

    public final void showMessage(String message) {
        ShortToast.show(this, message);
    }
}
