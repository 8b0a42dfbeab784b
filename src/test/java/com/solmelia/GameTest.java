/*
 * Base for the screen tests. It clears process-wide statics before each test, launches Entry as
 * the launcher does, and builds each activity a screen starts from the intent that screen started.
 * Touch helpers turn image or card pixels into view touches using the scale and offset Find keeps,
 * and the dialog helpers read the latest AlertDialog or count shown ones by title. waitFor is the
 * only helper that lets real threads and the looper clock move together; idle moves only the
 * looper.
 */
package com.solmelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.bdtracker.BackgroundTracker;
import com.solmelia.activity.Entry;
import com.solmelia.activity.Find;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.Supplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as its launcher does and runs its threads and main looper together. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
    @Before
    public void freshProcess() {
        // Each media source reports 3000 ms and prepares at once, so music and sounds can finish
        // under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // App statics keep their values from one test to the next in the same process, so the
        // shared player and the background counter are cleared by hand.
        Find.musicPlayer = null;
        BackgroundTracker.wentToBackground = 0;
    }

    /** Runs the main looper, its clock a few times faster than real time, while the app's threads work, until the condition holds or 10 s pass. */
    public static <T> T waitFor(Supplier<T> condition) {
        // The deadline is wall time, not looper time. Each pass moves the looper 50 ms but sleeps
        // only 10 ms, so the looper clock runs up to about five times faster, reaching as much as
        // about 50 s of looper time in 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = condition.get();
            // Any non-null value other than Boolean.FALSE ends the wait, so the same helper serves
            // both true or false conditions and lookups such as a started intent; null after the
            // deadline means the condition never held.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                // The interrupt is rethrown unchecked so callers need not declare it.
                throw new RuntimeException(ex);
            }
        }
        return null;
    }

    public static void idle(long millis) {
        // Only the looper's virtual clock moves and no real time passes, so results from worker
        // threads may not have arrived yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static ActivityController<Entry> launchEntry() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName("com.solmelia", Entry.class.getName());
        // setup takes Entry through create, start and resume and makes it visible.
        return Robolectric.buildActivity(Entry.class, intent).setup();
    }

    /** The intent of the activity that the given one starts next. */
    public static Intent started(Activity from) {
        // Waits rather than reading once, since a screen may start the next activity only after
        // its own threads finish.
        return waitFor(() -> shadowOf(from).getNextStartedActivity());
    }

    /** The activity that the given one starts next, built and shown. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = started(from);
        assertNotNull(intent);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Find as Entry opens it. */
    public static Find startGame() {
        return next(launchEntry().get(), Find.class).get();
    }

    /** A short tap at a point of the view. */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up are at the same point and 50 ms apart, so they read as a tap and not a long
        // press; the 10 ms idle runs what the touch left on the looper.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(10);
    }

    /** A tap on the pictures at a point in image pixels. */
    public static void tapImage(Find find, float x, float y) {
        // Image pixels map to view pixels by the saved scale plus the offset: with scale 2 and
        // offset (0, 100), image point (5, 410) becomes (10, 920).
        tap(find.sampleImage, x * find.savedScale + find.offsetX, y * find.savedScale + find.offsetY);
    }

    /** A tap on the cleared card at a point in its own pixels. */
    public static void tapCard(Find find, float x, float y) {
        tap(find.noticeImage, x * find.noticeScale + find.noticeX, y * find.noticeScale + find.noticeY);
    }

    /** Plays the round to its end by taps at its differences. */
    public static void clearRound(Find find) {
        // Taps every difference centre in list order; the last tap completes the round.
        for (android.graphics.Rect r : find.targetRects) tapImage(find, r.centerX(), r.centerY());
    }

    public static AlertDialog dialog() {
        // Only the most recently shown dialog; earlier ones can be counted with shown.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    public static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    /** How many dialogs with this title have been shown. */
    public static long shown(String title) {
        // Counts every dialog shown since the test began, closed ones included; each one is cast
        // to AlertDialog.
        return ShadowDialog.getShownDialogs().stream().filter(d -> title.equals(title((AlertDialog) d))).count();
    }

    public static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle(10);
    }
}
