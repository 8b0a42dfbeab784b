/*
 * Drives launches through Entry under Robolectric and checks the state they leave in static fields
 * of Index and GameData and in the App instance. The first test runs with no config server started
 * and expects Find on round one with the default flags. The second starts ConfigServer on port
 * 18080, expects its values and the per-channel version flags, then switches the channel. The
 * third expects Set's toggles to survive a relaunch, and the last expects Find built alone to hand
 * over to Entry.
 */
package com.solmelia;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.bdtracker.GameData;
import com.solmelia.activity.Entry;
import com.solmelia.activity.Find;
import com.solmelia.activity.Index;
import com.solmelia.activity.Set;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import servers.ConfigServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1 (launch) and job 2 (restart guard). */
public class StartTest extends GameTest {
    @Test
    public void launchWithServerDownReachesGameWithDefaultsAndClosesWithIt() {
        ActivityController<Entry> entry = launchEntry();
        Find find = next(entry.get(), Find.class).get();
        assertEquals("第1关", find.roundText.getText().toString());
        assertTrue(Index.channelUpToDate);
        assertFalse(Index.announcementPending);
        assertTrue(App.getInstance().bannerAdShow);
        String uid = App.getInstance().userId;
        assertEquals(36, uid.length());

        // Entry gets a RESULT_CANCELED result for its Find request, as if Find had closed, and
        // must finish itself in response.
        shadowOf(entry.get()).receiveResult(new Intent(entry.get(), Find.class), Activity.RESULT_CANCELED, null);
        assertTrue(entry.get().isFinishing());
        // The in-memory uid is cleared and Entry is launched again; getting the same value back
        // shows that a second launch does not make a new uid.
        App.getInstance().userId = "";
        assertNotNull(started(launchEntry().get()));
        assertEquals("the uid is made once", uid, App.getInstance().userId);
    }

    @Test
    public void launchAppliesTheConfigAndTheChannelPicksItsVersionCode() throws Exception {
        // Stopping the server in finally frees port 18080 for later tests even when an assertion
        // fails first.
        HttpServer server = ConfigServer.start(18080);
        try {
            startGame();
            assertEquals("localhost", GameData.gameHost);
            assertEquals("https://localhost:18080/download/", GameData.cdnUrl);
            assertTrue(Index.announcementPending);
            assertEquals(1, shown("最新公告"));
            assertFalse("oppo_versioncode 2 is newer", Index.channelUpToDate);
            assertTrue("code 1 is not", Index.upToDate);
            assertEquals("1.0.1版：新增关卡与音乐", Index.updateDescription);
            assertTrue(App.getInstance().vivoCheck);

            // Rewriting the UMENG_CHANNEL meta-data in the shadow package info makes the next
            // launch read the vivo channel, so channelId and channelUpToDate must now follow
            // vivo's entry instead of oppo's.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo("com.solmelia").applicationInfo.metaData.putString("UMENG_CHANNEL", "vivo");
            assertNotNull(started(launchEntry().get()));
            assertEquals(1, Index.channelId);
            assertTrue("vivo_versioncode 1 is not newer", Index.channelUpToDate);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void settingsSavedInSetAreReadAtTheNextLaunch() {
        Find find = startGame();
        find.findViewById(R.id.set).performClick();
        Set set = next(find, Set.class).get();
        set.findViewById(R.id.music).performClick();
        set.findViewById(R.id.vibrate).performClick();
        App app = App.getInstance();
        // Both flags are forced on after the clicks, so the false values asserted below can only
        // come from what Set saved and the relaunch read back.
        app.musicOn = app.vibrateOn = true;
        assertNotNull(started(launchEntry().get()));
        assertFalse(app.musicOn);
        assertFalse(app.vibrateOn);
    }

    @Test
    public void gameInAProcessWhereEntryNeverRanGoesBackThroughEntry() {
        Find find = Robolectric.buildActivity(Find.class).create().get();
        Intent intent;
        // Intents without an explicit component are skipped until the first one naming a class
        // appears.
        do intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent.getComponent() == null);
        assertEquals(Entry.class.getName(), intent.getComponent().getClassName());
        assertTrue(find.isFinishing());
    }
}
