/*
 * Opens settings from a running game and checks each row: the switches write their value both to
 * prefs and to App's fields, rating and version start store, browser or download intents, and
 * feedback travels over the network to the local game server. The find field holds the game built
 * by openSettings so tests can reach it after Set has opened.
 */
package com.solmelia;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.GameData;
import com.solmelia.activity.Find;
import com.solmelia.activity.Index;
import com.solmelia.activity.Set;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import servers.ConfigServer;
import servers.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, opened from the game: jobs 14 to 20. */
public class SetTest extends GameTest {
    private Find find;

    /**
     * Clicking the game's set button starts Set; next builds it from that intent and returns the
     * controller so tests can pause and resume it.
     */
    private ActivityController<Set> openSettings() {
        find = startGame();
        find.findViewById(R.id.set).performClick();
        return next(find, Set.class);
    }

    private static String text(Set set, int id) {
        return ((TextView) set.findViewById(id)).getText().toString();
    }

    @Test
    public void musicSwitchStopsAndStartsTheMusicAndIsSaved() {
        Set set = openSettings().get();
        // Music starts on. A click on the switch turns it off, clearing the static player and
        // saving false; a click on the row turns it on again and restarts playback.
        assertEquals("开", text(set, R.id.switch_music));
        set.findViewById(R.id.switch_music).performClick();
        assertEquals("关", text(set, R.id.switch_music));
        assertNull(Find.musicPlayer);
        assertFalse((Boolean) App.getInstance().prefs.get(set, "music", true));

        set.findViewById(R.id.music).performClick();
        assertEquals("开", text(set, R.id.switch_music));
        assertTrue(waitFor(() -> Find.musicPlayer.isPlaying()));
        assertTrue((Boolean) App.getInstance().prefs.get(set, "music", false));
    }

    @Test
    public void vibrateSwitchIsSavedAndTheGameFollowsIt() {
        Set set = openSettings().get();
        // The row and the switch each toggle: the first click turns vibration off in prefs and in
        // App, and the second turns it back on.
        set.findViewById(R.id.vibrate).performClick();
        assertEquals("关", text(set, R.id.switch_vibrate));
        assertFalse((Boolean) App.getInstance().prefs.get(set, "vibrate", true));
        assertFalse(App.getInstance().vibrateOn);
        set.findViewById(R.id.switch_vibrate).performClick();
        assertTrue((Boolean) App.getInstance().prefs.get(set, "vibrate", false));
    }

    @Test
    public void ratingOpensTheStoreAndThanksOnReturn() {
        ActivityController<Set> controller = openSettings();
        Set set = controller.get();
        assertEquals("未打好评", text(set, R.id.ratetext));
        set.findViewById(R.id.rate).performClick();
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("market", shadowOf(set).getNextStartedActivity().getScheme());
        // A pause and resume stand for the return from the store: Set then thanks the user,
        // changes the rate label and saves rate as true.
        controller.pause().resume();
        assertEquals("评分成功", title(dialog()));
        assertEquals("已打好评", text(set, R.id.ratetext));
        assertTrue((Boolean) App.getInstance().prefs.get(set, "rate", false));
    }

    private void sendFeedback(Set set, String text) {
        set.findViewById(R.id.suggest).performClick();
        AlertDialog box = dialog();
        ((EditText) shadowOf(box).getView()).setText(text);
        click(box, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void feedbackReachesTheGameServerAndTheUserIsTold() throws Exception {
        // Both servers run only for this test, the config server on port 18080, and are stopped in
        // finally so their ports are free for other tests.
        HttpServer config = ConfigServer.start(18080);
        ServerSocket game = GameServer.start();
        try {
            Set set = openSettings().get();
            sendFeedback(set, "第二关太难了");
            // The reply comes back from another thread, so waitFor runs until the result dialog is
            // the latest one.
            assertNotNull(waitFor(() -> "反馈成功".equals(title(dialog()))));
            assertEquals(0, set.connectState);
            // GameServer.FEEDBACK is the file the server writes feedback to; the text must arrive
            // there intact as UTF-8.
            assertTrue(new String(Files.readAllBytes(GameServer.FEEDBACK), StandardCharsets.UTF_8).contains("第二关太难了"));
        } finally {
            config.stop(0);
            game.close();
        }
    }

    @Test
    public void feedbackWithNoServerFailsAfterTheWait() {
        Set set = openSettings().get();
        // With gameHost set to localhost and no server started, the connection fails; connectState
        // is 1 while the attempt runs and back to 0 once it has failed.
        GameData.gameHost = "localhost";
        sendFeedback(set, "hello");
        assertEquals(1, set.connectState);
        assertNotNull(waitFor(() -> "反馈失败".equals(title(dialog()))));
        assertEquals(0, set.connectState);
    }

    @Test
    public void versionDialogOffersDownloadsOnlyWhenTheChannelHasANewerVersion() {
        Set set = openSettings().get();
        set.findViewById(R.id.version).performClick();
        // The channel is up to date by default, so the negative download button is hidden.
        assertEquals(View.GONE, dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        // With channelUpToDate false, the dialog shows the update description, the positive button
        // opens cdnUrl directly and the negative button opens the market.
        Index.channelUpToDate = false;
        Index.updateDescription = "新版本说明";
        GameData.cdnUrl = "https://localhost:18080/download/";
        set.findViewById(R.id.version).performClick();
        AlertDialog newer = dialog();
        assertTrue(shadowOf(newer).getMessage().toString().contains("新版本说明"));
        click(newer, AlertDialog.BUTTON_POSITIVE);
        assertEquals(GameData.cdnUrl, shadowOf(set).getNextStartedActivity().getDataString());
        set.findViewById(R.id.version).performClick();
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("market", shadowOf(set).getNextStartedActivity().getScheme());
    }

    @Test
    public void agreementOpensInTheBrowserAndCopyrightShowsThePrivacyPolicy() {
        Set set = openSettings().get();
        set.findViewById(R.id.agreement).performClick();
        Intent browser = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The agreement is a PDF opened in an outside viewer with ACTION_VIEW.
        assertTrue(browser.getDataString().endsWith(".pdf"));
        set.findViewById(R.id.banquan).performClick();
        assertEquals("用户协议与隐私政策", title(dialog()));
    }

    @Test
    public void backClosesTheScreen() {
        Set set = openSettings().get();
        set.findViewById(R.id.back).performClick();
        assertTrue(set.isFinishing());
    }
}
