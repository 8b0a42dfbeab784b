package com.solmelia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solmelia.activity.Entry;
import com.solmelia.activity.Find;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.Supplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as its launcher does and runs its threads and main looper together. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    @Before
    public void giveMediaInfo() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Find.musicPlayer = null;
    }

    /** Runs the main looper, its clock keeping pace, while the app's threads work, until the condition holds or 10 s pass. */
    public static <T> T waitFor(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            try {
                Thread.sleep(20);
            } catch (InterruptedException ex) {
                throw new RuntimeException(ex);
            }
        }
        return null;
    }

    public static ActivityController<Entry> launchEntry() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName("com.solmelia", Entry.class.getName());
        return Robolectric.buildActivity(Entry.class, intent).setup();
    }

    /** The activity that the given one starts next, built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = waitFor(() -> shadowOf(from).getNextStartedActivity());
        assertNotNull(intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Find as Entry opens it. */
    public static Find startGame() {
        return next(launchEntry().get(), Find.class);
    }
}
