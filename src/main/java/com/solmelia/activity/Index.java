/*
 * Main screen reached after startup. Its static fields hold the version, channel, announcement and
 * update state that Entry fills during startup. getStorageRoot and getCacheDirPath use external
 * storage when it is mounted and fall back to internal files. onCreate copies Entry's measuring
 * button size into App, marks the screen alive and starts PollThread, which idles until alive is
 * false. Exiting takes two back presses within 3000 ms, and set opens Set at most once a second.
 */
package com.solmelia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.bytedance.bdtracker.IndexHandler;
import com.solmelia.App;
import com.solmelia.R;

import java.io.File;

@SuppressLint("ResourceType")
public class Index extends BaseActivity {
    public Index() {
        backPressed = false;
        tapCount = 0;
        lastSetTime = 0;
        handler = new IndexHandler(this);
    }

    /**
     * Compared with the server codes in Entry.fetchConfig and saved to prefs.
     */
    public static int versionCode = 1;
    public static String versionName = "1.0.0";
    /**
     * Kept when the channel meta-data matches none of Entry's strings.
     */
    public static int channelId = 21;
    public static boolean channelUpToDate = true;
    public static boolean upToDate = true;
    public static boolean announcementPending = false;
    public static String announcementText = "";
    public static String updateDescription = "";
    /**
     * Entry.loadPreferences clears this to null, and onCreate sets it again.
     */
    public static Index instance = null;
    /**
     * backPressed and lastBackTime together track the two-press exit in onKeyDown.
     */
    public boolean backPressed;
    public long lastBackTime;
    public int tapCount;
    public long lastSetTime;
    public Handler handler;

    public static String getStorageRoot() {
        String root = null;
        boolean mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (mounted) {
            File file = Environment.getExternalStorageDirectory();
            if (file != null) root = file.toString();
        }
        if (root == null) {
            File file = App.getInstance().getFilesDir();
            // The internal path gets a trailing slash, but the external root does not.
            if (file != null) root = file.toString() + "/";
        }
        if (root == null) root = "/";
        return root;
    }

    public static String getCacheDirPath() {
        String root = null;
        boolean mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (mounted) {
            // Uses the app-specific external directory named css. Callers append their own "/..."
            // suffix, since no trailing slash is added.
            File file = App.getInstance().getExternalFilesDir("css");
            if (file != null) root = file.toString();
        }
        if (root == null) {
            File file = App.getInstance().getFilesDir();
            if (file != null) root = file.toString();
        }
        if (root == null) root = "/";
        return root;
    }

    @Override
    public void onActivityResult(int request_code, int status_code, Intent data) {
        super.onActivityResult(request_code, status_code, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        try {
            // Entry.getInstance() can return null. The resulting exception is swallowed, leaving
            // App's last size unchanged.
            if (Entry.getInstance().measureButton != null) {
                App.getInstance().lastHeight = Entry.getInstance().measureButton.getHeight();
                App.getInstance().lastWidth = Entry.getInstance().measureButton.getWidth();
            }
        } catch (Throwable ex) {

        }

        instance = this;
        ButterKnife.bind(this);
        initData();
        // BaseActivity.onDestroy resets alive, which ends PollThread.
        alive = true;
        new PollThread().start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initData() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int key_code, KeyEvent event) {
        // Example: presses at 0 ms and 2500 ms exit. Presses at 0 ms and 4000 ms show the toast
        // again and restart the window from 4000 ms.
        if (key_code == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (backPressed == false) {
                App.getInstance().showToast(this, "再按一次退出喵~");
                lastBackTime = System.currentTimeMillis();
                backPressed = true;
            } else {
                long cur_time = System.currentTimeMillis();
                if (cur_time - lastBackTime > 3000) {
                    App.getInstance().showToast(this, "再按一次退出喵~");
                    lastBackTime = cur_time;
                } else {
                    finish();
                }
            }
            // Back is consumed here, so the default handling never closes the screen directly.
            return true;
        }
        return super.onKeyDown(key_code, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The device tag is read only when every result is granted, and an empty result array also
        // counts as granted. The tag comes from the imei pref, or is fetched and saved when that
        // pref is empty.
        if (requestCode == 1) {
            boolean granted = true;
            for (int value : grantResults) {
                if (value != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                try {
                    App.getInstance().deviceTag = (String) App.getInstance().prefs.get(this, "imei", "");
                    if (App.getInstance().deviceTag.length() == 0) {
                        App.getInstance().deviceTag = App.getInstance().getDeviceId(this);
                        App.getInstance().prefs.put(this, "imei", App.getInstance().deviceTag);
                    }
                } catch (Throwable ex) {
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class PollThread extends Thread {
        @Override
        public void run() {
            while (alive) {
                // The 25 ms sleep means the loop ends shortly after alive turns false.
                App.getInstance().sleepMillis(25);
            }
        }
    }

    public void set(View view) {
        long cur_time = System.currentTimeMillis();
        // Taps within 1000 ms of the last accepted one are ignored. Math.abs also rejects a tap
        // when the clock moved back by less than a second.
        if (Math.abs(cur_time - lastSetTime) < 1000) return;
        lastSetTime = System.currentTimeMillis();
        // Opens Set under request code 5 with a zoom transition.
        startActivityForResult(new Intent(this, Set.class), 5);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

}
