/*
 * Holds app-wide state in one instance reached through getInstance, which onCreate sets while
 * registering the BackgroundTracker for every activity. Screens register through addActivity, keep
 * settings through Prefs and read the ad switches that the config sets; restartIfNeeded depends on
 * Entry setting settingsLoaded. The other methods are stateless helpers for dialogs, toasts, unit
 * conversion, images and the game-server handshake.
 */
package com.solmelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.bytedance.bdtracker.BackgroundTracker;
import com.solmelia.activity.Entry;
import com.solmelia.activity.Index;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The application: the live activities, the screen size, the settings store and the flags that the
 * screens share, and the small helpers that they call.
 */
public class App extends Application {
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static App instance;
    /** Activities resumed and not yet paused. */
    public static int resumedCount = 0;

    /**
     * Screens in the order they were added, without duplicates; restartIfNeeded finishes all of
     * them.
     */
    public final List<Activity> activities = new ArrayList<Activity>();
    public final Prefs prefs = new Prefs();
    /**
     * These keep their initial values until updateScreenSize copies an activity's display metrics.
     */
    public int screenWidth = 1917;
    public int screenHeight = 1917;
    public int lastWidth;
    public int lastHeight;

    /** Saved settings: "rate", "music", "vibrate". */
    public boolean marketRated = false;
    public boolean musicOn = true;
    public boolean vibrateOn = true;
    /** The user's id ("uid") and device tag ("imei"). */
    public String userId = "";
    public String deviceTag = "";
    /** Set by Entry once it has loaded the settings in this process. */
    public boolean settingsLoaded = false;
    /** True on the first run, for the permission explanation. */
    public boolean firstRun = false;

    /** The config's switches: openAdShow, bannerAdShow, nextRoundAdShow, noticeAdShow, vivoCheck. */
    public boolean openAdShow = true;
    public boolean bannerAdShow = true;
    public boolean nextRoundAdShow = true;
    public boolean noticeAdShow = true;
    public boolean vivoCheck = false;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new BackgroundTracker());
    }

    /** An activity created in a process where Entry never ran goes back through Entry. */
    public static void restartIfNeeded() {
        App app = getInstance();
        // Returns at once when settingsLoaded is true; nothing is restarted or finished.
        if (app.settingsLoaded) return;
        Intent intent = new Intent(app, Entry.class);
        // Starting from the application context needs NEW_TASK; CLEAR_TASK drops the activities
        // already in that task, so Entry becomes its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        app.startActivity(intent);
        // Finishes a copy of the list, so removals from activities during the loop cannot break
        // the iteration.
        for (Activity activity : new ArrayList<Activity>(app.activities)) activity.finish();
    }

    public void addActivity(Activity activity) {
        // Adding the same activity twice keeps one entry.
        if (!activities.contains(activity)) activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void updateScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /** The settings store: get gives the saved value of the default's type, put saves one. */
    public static class Prefs {
        private SharedPreferences of(Context context) {
            // Every call fetches the same private file named solmelia, so get and put always see
            // one store.
            return context.getSharedPreferences("solmelia", Context.MODE_PRIVATE);
        }

        public Object get(Context context, String key, Object value) {
            SharedPreferences sp = of(context);
            // The default's runtime type picks the getter: get(context, "music", true) returns a
            // Boolean and get(context, "uid", "") a String.
            if (value instanceof Boolean) return sp.getBoolean(key, (Boolean) value);
            if (value instanceof Integer) return sp.getInt(key, (Integer) value);
            if (value instanceof String) return sp.getString(key, (String) value);
            // Any other type, or a null default, comes back unchanged without reading the store.
            return value;
        }

        public void put(Context context, String key, Object value) {
            SharedPreferences.Editor editor = of(context).edit();
            if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer) editor.putInt(key, (Integer) value);
            else editor.putString(key, String.valueOf(value));
            // apply updates the in-memory values at once and writes the file in the background.
            editor.apply();
        }
    }

    public void sleepMillis(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            // Restores the interrupt flag and returns early, so a caller can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }

    public byte[] readStreamBytes(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = is.read(buffer)) > 0; ) out.write(buffer, 0, n);
        // Closes the stream it was given, so the caller must not use it again.
        is.close();
        return out.toByteArray();
    }

    public String getMetaData(Context context, String name) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // No metadata, a missing name or a value that is not a String all give null.
            return data == null ? null : data.getString(name);
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Shows the toast again every 3 s until millis have passed. */
    public void showRepeatingToast(Context context, String text, long millis) {
        final Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();
        Handler handler = new Handler(Looper.getMainLooper());
        // Posts at every multiple of 3000 ms below millis: millis 10000 shows the toast at 0,
        // 3000, 6000 and 9000, and millis 3000 or less only at 0.
        for (long delay = 3000; delay < millis; delay += 3000) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    toast.show();
                }
            }, delay);
        }
    }

    public void showAlertDialog(Context context, String title, String message) {
        // A null button listener means the button just closes the dialog.
        new AlertDialog.Builder(context).setTitle(title).setIcon(R.drawable.logosmall)
                .setMessage(message).setPositiveButton("确定", null).show();
    }

    public void showTipDialog(Context context, String message) {
        showAlertDialog(context, "提示", message);
    }

    public void showPrivacyPolicy(Context context) {
        showAlertDialog(context, "用户协议与隐私政策", context.getString(R.string.privacy_policy));
    }

    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID gives a fresh random UUID on each call, since nothing here
        // stores it.
        return id == null || id.length() == 0 ? UUID.randomUUID().toString() : id;
    }

    public int dpToPx(Context context, float dp) {
        // Adds 0.5 before truncating, which rounds positive values: 10 dp at density 2.75 is 27.5,
        // giving 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int pxToDp(Context context, float px) {
        // Same rounding the other way: 28 px at density 2.75 is about 10.18, giving 10 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Draws text in the colour and Typeface style given, on a transparent bitmap that fits it. */
    public Bitmap renderTextBitmap(String text, int color, int style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // A fixed 120 px size makes the bitmap size depend only on the text and style.
        paint.setTextSize(120);
        paint.setTypeface(Typeface.defaultFromStyle(style));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // At least 1 by 1, because an empty text has empty bounds and createBitmap rejects a zero
        // size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, bounds.width()), Math.max(1, bounds.height()),
                Bitmap.Config.ARGB_8888);
        // Bounds are measured from the baseline, with top negative, so drawing at -left, -top puts
        // the text's corner at the bitmap's origin.
        new Canvas(bitmap).drawText(text, -bounds.left, -bounds.top, paint);
        return bitmap;
    }

    /** Stores the picture under Pictures/solmelia, has the media scanner add it, and tells the user. */
    public void saveBitmapToGallery(Context context, Bitmap bitmap) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "solmelia");
        // Named by the current time in ms, so later saves get new names.
        File file = new File(folder, System.currentTimeMillis() + ".png");
        try {
            folder.mkdirs();
            OutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // With null MIME types and no callback, the scanner infers the type from the extension
            // and reports nothing back.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            showToast(context, "图片已保存到相册");
        } catch (IOException ex) {
            showToast(context, "图片保存失败");
        }
    }

    /** Opens every connection to the game server: magic, version, type and the user's id. */
    public void sendHandshake(Socket socket, DataInputStream dis, DataOutputStream dos, int type) throws IOException {
        // DataOutputStream writes each string as a 2-byte length plus modified UTF-8 and each int
        // as 4 big-endian bytes, in this fixed order.
        dos.writeUTF("solmelia");
        dos.writeInt(Index.versionCode);
        dos.writeInt(type);
        dos.writeUTF(userId);
        // flush sends the buffered handshake bytes now instead of waiting for more writes.
        dos.flush();
    }
}
