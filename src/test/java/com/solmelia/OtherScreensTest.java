/*
 * Checks when returning to the app starts the splash-ad screen, and how Index handles its settings
 * button, permissions and back key. Each step drains a screen's queue of started intents with
 * nextScreen, and null means no new screen was asked for.
 */
package com.solmelia;

import android.content.Intent;
import android.view.KeyEvent;

import com.solmelia.activity.Entry;
import com.solmelia.activity.Find;
import com.solmelia.activity.Index;
import com.solmelia.activity.Set;
import com.solmelia.activity.SplashAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 21 (splash ad on coming back) and job 22 (Index). */
public class OtherScreensTest extends GameTest {
    /**
     * Skips started intents with no component and returns the first one that names a screen, or
     * null once the queue is empty.
     */
    private static Intent nextScreen(android.app.Activity from) {
        Intent intent;
        do intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null);
        return intent;
    }

    @Test
    public void comingBackFromTheBackgroundShowsTheSplashAdOnceAndMovingToSettingsDoesNot() throws Exception {
        ActivityController<Entry> entry = launchEntry();
        ActivityController<Find> game = next(entry.get(), Find.class);
        // Entry is stopped so only the game stays started; the next call drains whatever the game
        // started on launch.
        entry.pause().stop();
        nextScreen(game.get());

        // Set is up before the game stops, as when settings are opened, so the app never counts as
        // having gone to the background and no splash is started.
        ActivityController<Set> set = Robolectric.buildActivity(Set.class).setup();
        game.pause().stop();
        assertNull(nextScreen(set.get()));
        set.pause();
        // Coming back from settings: the game resumes before Set stops, again with no gap between
        // them.
        game.restart().resume();
        set.stop().destroy();
        assertNull(nextScreen(game.get()));

        game.pause().stop();
        // The wait is real time and not looper time; after it, resuming the game starts SplashAd.
        Thread.sleep(1100);
        game.restart().resume();
        Intent splash = nextScreen(game.get());
        assertEquals(SplashAd.class.getName(), splash.getComponent().getClassName());
        ActivityController<SplashAd> ad = Robolectric.buildActivity(SplashAd.class, splash).setup();
        assertNull("SplashAd itself opens none", nextScreen(ad.get()));
        // 3.1 s of looper time outlasts the 3000 ms media length, so the ad ends and its screen
        // finishes.
        idle(3100);
        assertTrue("closes when its ad ends", ad.get().isFinishing());

        // A stop and restart straight after the splash, with no wait, starts no second splash.
        game.pause().stop().restart().resume();
        assertNull("once", nextScreen(game.get()));
    }

    @Test
    public void splashAdClosesOnBack() {
        // Entry is run first so the app is started the usual way before SplashAd is built with no
        // intent.
        started(launchEntry().get());
        SplashAd ad = Robolectric.buildActivity(SplashAd.class).setup().get();
        ad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void indexOpensSettingsAtMostOnceASecondAndClosesOnDoubleBack() {
        started(launchEntry().get());
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        index.findViewById(R.id.set).performClick();
        // Two quick clicks open Set only once; the second click, within a second of the first, is
        // dropped.
        index.findViewById(R.id.set).performClick();
        assertEquals(Set.class.getName(), nextScreen(index).getComponent().getClassName());
        assertNull(nextScreen(index));

        // Granting request 1 stores the device tag under "imei" in Index, as Find also does.
        index.onRequestPermissionsResult(1, new String[]{"p"}, new int[]{0});
        assertEquals(App.getInstance().deviceTag, App.getInstance().prefs.get(index, "imei", ""));

        // Two back presses in a row close Index.
        index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        index.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(index.isFinishing());
    }
}
