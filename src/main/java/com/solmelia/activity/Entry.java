/*
 * Startup screen. onCreate rejects an extra launcher start, records the start time, binds the
 * measuring view, maps the UMENG_CHANNEL meta-data to Index.channelId and starts StartupThread.
 * That thread loads saved preferences into App and Index, fetches a JSON config that sets the
 * host, announcement, update flags, CDN and ad switches, and posts message 9 to the EntryHandler.
 * After waiting it may also post message 7. Static fields and static bridge methods give outside
 * helpers access to this instance. enterMain opens Find once, and a Find result other than request
 * 42 finishes this screen.
 */
package com.solmelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.bdtracker.EntryHandler;
import com.bytedance.bdtracker.EntrySplashListener;
import com.bytedance.bdtracker.GameData;
import com.bytedance.bdtracker.ScreenSize;
import com.bytedance.bdtracker.ShortToast;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.solmelia.App;
import com.solmelia.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONObject;

public class Entry extends AppCompatActivity {
    public Entry() {
        adDone = false;
        // While this stays true, StartupThread returns after its wait without posting message 7.
        skipWait = true;
        findStarted = false;
        handler = new EntryHandler(this);
        // readSplashIntent replaces this with a non-empty splash_rit extra.
        splashCodeId = "YOUR_SPLASH_CODE_ID";
        expressAd = false;
        // onCreate sets this, and StartupThread measures its 3000 ms window from it.
        startTime = 0;
        stopped = false;
    }

    public FrameLayout splashContainer;
    /**
     * Once true, StartupThread's wait ends early.
     */
    public boolean adDone;
    public TTAdNative adNative;
    public boolean skipWait;
    /**
     * Set after Find is launched, so enterMain acts only once per instance.
     */
    public boolean findStarted;
    public Handler handler;
    public String splashCodeId;
    public boolean expressAd;
    public long startTime;
    /**
     * Set in onStop. The next onResume then calls enterMain.
     */
    public boolean stopped;
    /**
     * enterMain and Index.onCreate read this view's size into App's last width and height.
     */
    public ImageButton measureButton;
    public static boolean hostLoaded;
    public static int randomNumber;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null when no Entry is
     * alive.
     */
    public static Entry instance;

    /**
     * These static bridges take the Entry explicitly and forward to its field or method.
     */
    public static FrameLayout getSplashContainer(Entry entry) {
        return entry.splashContainer;
    }

    public static FrameLayout setSplashContainer(Entry entry, FrameLayout splash_container) {
        return entry.splashContainer = splash_container;
    }

    public static TTAdNative setAdNative(Entry entry, TTAdNative ad_native) {
        return entry.adNative = ad_native;
    }

    public static void loadSplashAdOf(Entry entry) {
        entry.loadSplashAd();
    }

    public static void reportEventOf(Entry entry, String event_name) {
        entry.reportEvent(event_name);
    }

    public static void readSplashIntentOf(Entry entry) {
        entry.readSplashIntent();
    }

    public static Entry getInstance() {
        return instance;
    }

    public void enterMain() {
        // Guards against a repeated resume starting Find a second time.
        if (findStarted) return;

        // The measuring button's size is copied before updateScreenSize. A failure here is ignored
        // so startup still goes on.
        try {
            if (measureButton != null) {
                App.getInstance().lastHeight = measureButton.getHeight();
                App.getInstance().lastWidth = measureButton.getWidth();
            }
        } catch (Throwable ex) {

        }
        App.getInstance().updateScreenSize(this);
        startFindActivity();
        findStarted = true;
    }

    public final void loadSplashAd() {
        // adNative must be set through setAdNative before this runs. The slot is passed with an
        // EntrySplashListener and a 5000 ms timeout.
        AdSlot adSlot = null;
        // Express ads also declare a view size taken from ScreenSize. Both variants accept 1080 by
        // 1920 images.
        if (expressAd) {
            float expressViewWidth = ScreenSize.width(this);
            float expressViewHeight = ScreenSize.height(this);
            adSlot = new AdSlot.Builder()
                    .setCodeId(splashCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(splashCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }

// 加载开屏广告
        adNative.loadSplashAd(adSlot, new EntrySplashListener(this), 5000);
    }

    /**
     * Runs startup work off the main thread in a fixed order: preferences, then the config
     * request, then a wait of up to 3000 ms counted from startTime. The wait polls every 50 ms and
     * ends early once adDone is true.
     */
    class StartupThread extends Thread {
        @Override
        public void run() {
            loadPreferences();
            fetchConfig();
            long cur_time = System.currentTimeMillis();
            // Example: if the config request finished 1200 ms after startTime, the loop polls for
            // about 1800 ms more. If 3000 ms have already passed, the loop body never runs.
            while (cur_time - startTime < 3000 && !adDone) {
                App.getInstance().sleepMillis(50);
                cur_time = System.currentTimeMillis();
            }
            if (skipWait) return;
            // Message 7 is posted to the EntryHandler after the wait.
            Message message = new Message();
            message.what = 7;
            handler.sendMessage(message);
        }
    }

    public void loadPreferences() {
        // Shared Index state is reset to defaults first, so fetchConfig only changes what the
        // server reports.
        Index.announcementPending = false;
        Index.announcementText = "";
        Index.channelUpToDate = true;
        Index.upToDate = true;
        try {
            // The casts rely on prefs.get returning the type of the default. Any failure skips
            // every later read in this block.
            App.getInstance().marketRated = (Boolean) App.getInstance().prefs.get(this, "rate", false);
            App.getInstance().musicOn = (Boolean) App.getInstance().prefs.get(this, "music", true);
            App.getInstance().vibrateOn = (Boolean) App.getInstance().prefs.get(this, "vibrate", true);

            int old_version = (Integer) App.getInstance().prefs.get(this, "version", Index.versionCode);
            old_version = Index.versionCode;
            // The current versionCode is saved on every start.
            App.getInstance().prefs.put(this, "version", Index.versionCode);

            App.getInstance().userId = (String) App.getInstance().prefs.get(this, "uid", "");
            // A user id is created once as a random UUID and stored under uid, so later starts
            // reuse it.
            if (App.getInstance().userId.length() == 0) {
                App.getInstance().userId = UUID.randomUUID().toString();
                App.getInstance().prefs.put(this, "uid", App.getInstance().userId);
            }
        } catch (Throwable ex) {
        }

        // Set even when the reads above failed.
        App.getInstance().settingsLoaded = true;
        hostLoaded = false;
        // Gives a value from 0 to 99 inclusive.
        randomNumber = (int) (Math.random() * 100);
        Index.instance = null;
        Index.channelUpToDate = true;
        Index.updateDescription = "";
    }

    public void fetchConfig() {
        HttpURLConnection connection = null;
        try {
            // A single GET with 5000 ms connect and read timeouts. Only a 200 response is parsed,
            // and an exception outside the inner blocks abandons the rest of the parsing.
            URL url = new URL("https://" + GameData.configHost + "/difference//");
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setUseCaches(true);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.addRequestProperty("Connection", "Keep-Alive");
            connection.connect();
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                byte[] data = App.getInstance().readStreamBytes(is);
                String temp = new String(data, "UTF-8");
                // Each group of keys below is read in its own try, so a missing or mistyped key
                // skips only that group.
                JSONObject jo = new JSONObject(temp);
                try {
                    GameData.gameHost = jo.getString("host");
                    // hostLoaded becomes true only when the host key was read.
                    hostLoaded = true;
                } catch (Throwable ex) {
                }

                try {
                    String announcement = jo.getString("announcement");
                    boolean all = jo.getBoolean("announcement_all");
                    boolean perm = jo.getBoolean("announcement_perm");
                    int number = jo.getInt("announcement_number");
                    File folder = new File(Index.getCacheDirPath() + "/olduse");
                    // A non-empty announcement is considered when the olduse folder exists from an
                    // earlier run or announcement_all is true. The folder zxgg/<number> marks it
                    // as seen: the first time, it is created and the text is queued. After that,
                    // the text is queued again only when announcement_perm is true.
                    if (announcement.equals("") == false && (folder.exists() || all)) {
                        File file = new File(Index.getCacheDirPath() + "/zxgg/" + number);
                        if (file.exists() == false) {
                            Index.announcementPending = true;
                            Index.announcementText = announcement;
                            file.mkdirs();
                        } else if (perm) {
                            Index.announcementPending = true;
                            Index.announcementText = announcement;
                        }
                    }
                    // olduse is created after the check, so a first run only sees announcements
                    // flagged announcement_all.
                    if (folder.exists() == false) folder.mkdirs();
                } catch (Throwable ex) {
                }

                try {
                    int code2 = 0;
                    int code = jo.getInt("code");
                    String text = jo.getString("update_description");
                    // code2 is the version key for the current channelId, and optInt gives 0 when
                    // that key is missing. Channels not listed use code. Example: with channelId
                    // 21, versionCode 1 and a channel value of 3, channelUpToDate becomes false.
                    if (Index.channelId == 0) code2 = jo.optInt("meizu_versioncode");
                    else if (Index.channelId == 1)
                        code2 = jo.optInt("vivo_versioncode");
                    else if (Index.channelId == 2)
                        code2 = jo.optInt("xiaomi_versioncode");
                    else if (Index.channelId == 3)
                        code2 = jo.optInt("huawei_versioncode");
                    else if (Index.channelId == 5)
                        code2 = jo.optInt("tencent_versioncode");
                    else if (Index.channelId == 6)
                        code2 = jo.optInt("anzhi_versioncode");
                    else if (Index.channelId == 7)
                        code2 = jo.optInt("lenovo_versioncode");
                    else if (Index.channelId == 18)
                        code2 = jo.optInt("sougou_versioncode");
                    else if (Index.channelId == 10)
                        code2 = jo.optInt("baidu_versioncode");
                    else if (Index.channelId == 11)
                        code2 = jo.optInt("ali_versioncode");
                    else if (Index.channelId == 12)
                        code2 = jo.optInt("360_versioncode");
                    else if (Index.channelId == 21)
                        code2 = jo.optInt("oppo_versioncode");
                    else
                        code2 = jo.getInt("code");

                    Log.e("openjson", "code2:" + code2 + " code:" + code + " " + text);

                    // Both comparisons can set updateDescription. channelUpToDate follows the
                    // channel value and upToDate follows the general code.
                    if (Index.versionCode < code2) {
                        Index.updateDescription = text;
                        Index.channelUpToDate = false;
                    }

                    if (Index.versionCode < code) {
                        Index.updateDescription = text;
                        Index.upToDate = false;
                    }
                } catch (Throwable ex) {
                }

                try {
                    GameData.cdnUrl = jo.getString("cdn");
                } catch (Throwable ex) {
                }

// ad switches
                try {
                    // The switches are read in order, so a missing key leaves that switch and
                    // every later one at its previous value.
                    App.getInstance().openAdShow = jo.getBoolean("openAdShow");
                    App.getInstance().bannerAdShow = jo.getBoolean("bannerAdShow");
                    App.getInstance().nextRoundAdShow = jo.getBoolean("nextRoundAdShow");
                    App.getInstance().noticeAdShow = jo.getBoolean("noticeAdShow");
                    App.getInstance().vivoCheck = jo.getBoolean("vivoCheck");
                } catch (Throwable ex) {
                    Log.e("openadpara", "error:" + ex.toString());
                }
            }
        } catch (Exception ex) {

        } finally {
            // The connection is released on every path.
            if (connection != null) connection.disconnect();
        }
        // Message 9 is posted whatever the outcome, including a failed request, so the handler
        // always hears that the fetch ended.
        Message message = new Message();
        message.what = 9;
        handler.sendMessage(message);
    }

    public void startFindActivity() {
        // Uses request code 1, which onActivityResult treats as a reason to finish Entry.
        startActivityForResult(new Intent(this, Find.class), 1);
    }

    public void bindViews() {
        measureButton = findViewById(R.id.backmeasure);
    }

    public void background(View view) {
    }

    @Override
    public void onActivityResult(int request_code, int result_code, Intent data) {
        super.onActivityResult(request_code, result_code, data);
        // Request code 42 reopens Find. Every other code, including the 1 used by
        // startFindActivity, closes Entry.
        if (request_code == 42) {
            startFindActivity();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);

        App.getInstance().addActivity(this);
        instance = this;
        getWindow().getDecorView().setBackground(null);

        try {
            // A launcher intent arriving when this activity is not the task root means the task
            // already exists, so this extra Entry closes at once.
            if (!isTaskRoot() && getIntent() != null) {
                String action = getIntent().getAction();
                if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        } catch (Throwable ex) {

        }

        // Must be set before StartupThread starts, because its wait is measured from this value.
        startTime = System.currentTimeMillis();

        bindViews();

// map the store channel to its id
        try {
            // The channel string is mapped to a numeric Index.channelId. An unmatched value or a
            // failed lookup keeps the default of 21 from Index.
            String master = App.getInstance().getMetaData(this, "UMENG_CHANNEL");
            if (master.equals("meizu")) Index.channelId = 0;
            else if (master.equals("vivo")) Index.channelId = 1;
            else if (master.equals("xiaomi")) Index.channelId = 2;
            else if (master.equals("huawei")) Index.channelId = 3;
            else if (master.equals("yingyonghui")) Index.channelId = 4;
            else if (master.equals("tencent")) Index.channelId = 5;
            else if (master.equals("anzhi")) Index.channelId = 6;
            else if (master.equals("lianxiang")) Index.channelId = 7;
            else if (master.equals("leshi")) Index.channelId = 8;
            else if (master.equals("jifeng")) Index.channelId = 9;
            else if (master.equals("baidu")) Index.channelId = 10;
            else if (master.equals("ali")) Index.channelId = 11;
            else if (master.equals("360")) Index.channelId = 12;
            else if (master.equals("sansung")) Index.channelId = 14;
            else if (master.equals("mumayi")) Index.channelId = 16;
            else if (master.equals("jinli")) Index.channelId = 17;
            else if (master.equals("sougou")) Index.channelId = 18;
            else if (master.equals("liantong")) Index.channelId = 19;
            else if (master.equals("oppo")) Index.channelId = 21;
            else if (master.equals("play")) Index.channelId = 22;
            else if (master.equals("kuadui")) Index.channelId = 24;
        } catch (Throwable ex) {

        }

// create startup thread
        App.resumedCount = 0;
        // resumedCount is zeroed just before this, so the following onResume counts this activity
        // from one.
        new StartupThread().start();
    }

    @Override
    public void onDestroy() {
        // Cleared so that Index's getInstance callers see null once this screen is gone.
        instance = null;
        App.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (App.resumedCount > 0) App.resumedCount--;
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        App.resumedCount = App.resumedCount + 1;
        MobclickAgent.onResume(this);
        // After any onStop, the next resume calls enterMain, which opens Find only once.
        if (stopped) enterMain();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    public final void readSplashIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
// rit
        String rit = intent.getStringExtra("splash_rit");
        // An empty or absent splash_rit keeps the current code id. is_express defaults to false.
        if (!TextUtils.isEmpty(rit)) {
            splashCodeId = rit;
        }
        expressAd = intent.getBooleanExtra("is_express", false);
    }

    public final void reportEvent(String name) {
        // Shows the given name as a short toast.
        ShortToast.show(this, name);
    }
}
