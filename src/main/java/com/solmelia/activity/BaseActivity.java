/*
 * Common base for the app's screens. Each instance registers itself with the App singleton in
 * onCreate and unregisters in onDestroy. It copies the shared screen size into its own fields and
 * keeps App.resumedCount in step with resume and pause, which are also forwarded to MobclickAgent.
 * On start it may launch SplashAd when the app comes back from the background.
 */
package com.solmelia.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.bdtracker.AdHelper;
import com.bytedance.bdtracker.BackgroundTracker;
import com.solmelia.App;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {
    public BaseActivity() {
        // Default size used until onCreate copies the values held by App.
        screenWidth = 1080;
        screenHeight = 1920;
        alive = false;
        adHelper = null;
    }

    public int screenWidth;
    public int screenHeight;
    public boolean alive;
    public AdHelper adHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackground(null);
        App.getInstance().addActivity(this);
        App.restartIfNeeded();
        // The size is measured again from this activity only when App still holds a height of
        // 1917. Otherwise the stored values are reused.
        if (App.getInstance().screenHeight == 1917) App.getInstance().updateScreenSize(this);
        screenWidth = App.getInstance().screenWidth;
        screenHeight = App.getInstance().screenHeight;
    }

    @Override
    public void onDestroy() {
        alive = false;
        App.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The guard keeps the counter from going below zero, for example when a pause follows
        // Entry resetting it to 0.
        if (App.resumedCount > 0) App.resumedCount--;
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        App.resumedCount = App.resumedCount + 1;
        MobclickAgent.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();

// show the splash ad again when coming back, if enabled
        if (BackgroundTracker.wentToBackground == 1 && App.getInstance().openAdShow) {
            // SplashAd is relaunched only when more than 1000 ms have passed since
            // BackgroundTracker recorded the background time. Its result comes back under request
            // code 83.
            if (System.currentTimeMillis() - BackgroundTracker.backgroundTime > 1000) {
                startActivityForResult(new Intent(this, SplashAd.class), 83);
            }
        }
    }
}
