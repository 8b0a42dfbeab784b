/*
 * Runs the app from its launcher intent for a person to look at, and asserts nothing. The run
 * helper steps the main looper's clock and real time together, so worker threads and the local
 * servers answer while posted UI work fires. The intent Entry starts is handed unchanged to Find,
 * and the two saved pictures are the output.
 */
package com.solmelia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.solmelia.activity.Entry;
import com.solmelia.activity.Find;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import servers.ConfigServer;
import servers.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, not a test: the host's part. It starts the stand-in servers on this machine,
 * launches Entry through its launcher intent on a phone-sized screen, runs the main looper until
 * the game shows, and writes a screenshot of each screen to target/screens. Run: mvn -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        ConfigServer.start(18080);
        GameServer.start();
        // Every MediaPlayer source reports a 3000 ms length and no preparation delay, so sounds
        // and music can prepare and play under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.solmelia", Entry.class.getName());
        Entry entry = Robolectric.buildActivity(Entry.class, launcher).setup().get();
        Intent next = null;
        // Polls at most 500 steps of 20 ms, about 10 s of both looper and wall time, and stops as
        // soon as Entry has started another activity; if none is started by then, next stays null.
        for (int i = 0; i < 500 && next == null; i++) {
            run(20);
            // The Entry picture is taken once, at the 26th step, about 520 ms after setup, while
            // Entry is still showing.
            if (i == 25) screenshot(entry, "1-entry");
            next = shadowOf(entry).getNextStartedActivity();
        }
        // The started intent is used as it is, so whatever Entry put in it reaches Find.
        Find find = Robolectric.buildActivity(Find.class, next).setup().get();
        // Another 500 ms lets the first round load before its round text is printed and the screen
        // is drawn.
        run(500);
        System.out.println("Showing: " + find.getClass().getSimpleName() + ", " + find.roundText.getText());
        screenshot(find, "2-find");
    }

    private static void run(long millis) throws InterruptedException {
        // Each 20 ms step first runs the main-looper work due within 20 ms of virtual time, then
        // sleeps 20 ms of real time so other threads can post their results before the next step;
        // millis is rounded up to whole steps, so 30 runs two steps.
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The decor view already has its size from setup, and the bitmap is made exactly that size
        // so the whole window is drawn into it.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use; a picture with the same name is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
