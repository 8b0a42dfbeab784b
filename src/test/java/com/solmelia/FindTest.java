/*
 * Plays the game screen through the GameTest helpers. Each test reaches Find from Entry the way a
 * user does, then taps image points, clicks dialog buttons and moves the looper clock, and checks
 * Find's fields, the shadow sound and vibration services, toasts and saved files. Settings are
 * changed by writing App's fields directly, and Find reads them when it needs them.
 */
package com.solmelia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.solmelia.activity.Find;
import com.solmelia.activity.Index;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game: jobs 3 to 13. */
public class FindTest extends GameTest {
    /**
     * The last duration requested from the shadow Vibrator, in milliseconds; 0 if none was
     * requested.
     */
    private static long vibration(Find find) {
        return shadowOf((Vibrator) find.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void foundTapMarksSoundsAndVibratesAndMissedTapShowsACrossThatGoes() {
        Find find = startGame();
        // Index 1 is the second difference; its centre, given in image pixels, lies inside its
        // rectangle at any scale.
        Rect r = find.targetRects.get(1);
        tapImage(find, r.centerX(), r.centerY());
        assertEquals(1, find.foundCount);
        assertTrue(find.foundFlags.get(1));
        assertEquals(View.VISIBLE, find.circleImage1.getVisibility());
        assertTrue(shadowOf(find.sp).wasResourcePlayed(R.raw.soundeffect));
        assertEquals(100, vibration(find));

        // The same point a second time: foundFlags.get(1) is already true, so the count must stay
        // at 1.
        tapImage(find, r.centerX(), r.centerY());
        assertEquals("a found difference counts once", 1, find.foundCount);

        // Image point (5, 410) is taken to lie outside every difference of the first round, so the
        // tap counts as a miss.
        tapImage(find, 5, 410);
        assertEquals(View.VISIBLE, find.wrongImage1.getVisibility());
        assertTrue(shadowOf(find.sp).wasResourcePlayed(R.raw.error));
        // waitFor keeps running the looper until the cross is hidden again; null would mean it
        // stayed for the whole 10 s.
        assertNotNull(waitFor(() -> find.wrongImage1.getVisibility() == View.GONE));
    }

    @Test
    public void vibrationFollowsTheVibrateSetting() {
        Find find = startGame();
        // The switch is turned off on the running game, so the next miss must request no vibration
        // at all.
        App.getInstance().vibrateOn = false;
        tapImage(find, 5, 410);
        assertEquals(0, vibration(find));
    }

    @Test
    public void clearedRoundIsKeptSavedAndTheNextGameOpensOnTheNextRound() {
        Find find = startGame();
        clearRound(find);
        assertTrue(shadowOf(find.sp).wasResourcePlayed(R.raw.finishall));
        assertEquals(View.VISIBLE, find.noticeImage.getVisibility());
        // Counts the "提示" dialogs already shown, so the check below compares against this count
        // and not against zero.
        long tips = shown("提示");
        // 91 s of looper time passes the 90000 ms round limit, so a timer still running would have
        // raised another dialog by now.
        idle(91000);
        assertEquals("no time-up over the cleared card", tips, shown("提示"));
        // (300, 1400) in card pixels is the point used to save the picture; (800, 1400) in the
        // other tests is used to continue.
        tapCard(find, 300, 1400);
        // The picture lands in a solmelia folder under the public Pictures directory; exactly one
        // file means one save for one tap.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "solmelia").listFiles();
        assertEquals(1, saved.length);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());

        // A new Find with no intent reopens on round 2, the first round not yet cleared, because
        // clearing round 1 was kept.
        Find again = Robolectric.buildActivity(Find.class).setup().get();
        assertEquals(2, again.roundIndex);
        // Creating these folders marks rounds 2 and 3 as passed; with every round passed, a new
        // game opens on round 3, the last.
        new File(Index.getCacheDirPath() + "/flag/round/2").mkdirs();
        new File(Index.getCacheDirPath() + "/flag/round/3").mkdirs();
        assertEquals("all passed: the last round", 3, Robolectric.buildActivity(Find.class).setup().get().roundIndex);
    }

    @Test
    public void continueRatesOnceThenShowsTheFullScreenAdThenPlaysOnUntilTheLastRound() {
        Find find = startGame();
        clearRound(find);
        tapCard(find, 800, 1400);
        assertEquals(View.GONE, find.noticeImage.getVisibility());
        AlertDialog rate = dialog();
        assertEquals("五星好评", title(rate));
        // Declining still moves on to round 2. The rating prompt is shown only once, so the next
        // continue shows the full-screen ad instead.
        click(rate, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, find.roundIndex);

        clearRound(find);
        tapCard(find, 800, 1400);
        // waitFor runs the looper until the ad has closed and round 3 has loaded; the loaded flag
        // is cleared afterwards.
        assertNotNull("the video closes, then the next round", waitFor(() -> find.roundIndex == 3));
        assertFalse(find.interstitialLoaded);

        clearRound(find);
        tapCard(find, 800, 1400);
        // Round 3 is the last, so continue leaves roundIndex at 3 and the countdown field ct is
        // null.
        assertEquals(3, find.roundIndex);
        assertNull("the timer stops past the last round", find.ct);
    }

    @Test
    public void nextRoundWithoutTheFullScreenSwitchGoesStraightOn() {
        Find find = startGame();
        // With the ad switch off, showRatePrompt is called directly: the first call shows the
        // rating dialog, and the second, with rating already asked, goes straight on to round 3.
        App.getInstance().nextRoundAdShow = false;
        find.showRatePrompt();
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        find.showRatePrompt();
        assertEquals(3, find.roundIndex);
    }

    @Test
    public void timeUpOffersRestartAndSixtySecondsForAVideo() {
        // Built through next rather than startGame so the controller is kept and can later pause
        // and destroy the screen.
        ActivityController<Find> game = next(launchEntry().get(), Find.class);
        Find find = game.get();
        idle(91000);
        AlertDialog timeUp = dialog();
        assertEquals("时间耗尽", shadowOf(timeUp).getMessage().toString());
        assertTrue(shadowOf(find.sp).wasResourcePlayed(R.raw.timeuseup));
        // The negative button is the video offer; it gives the same round 60000 ms instead of
        // starting it again.
        click(timeUp, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(60000, find.roundTime);

        // After 61 s the extra time has run out as well; the positive button of the latest dialog
        // starts the round again, so the found difference is dropped and the limit goes back to
        // 90000 ms.
        idle(61000);
        Rect r = find.targetRects.get(0);
        tapImage(find, r.centerX(), r.centerY());
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("the round starts again", 0, find.foundCount);
        assertEquals(90000, find.roundTime);

        long timeUps = shown("提示");
        // Destroys the screen and then idles past a whole round; the number of time-up dialogs
        // must not grow, so the countdown ends with the activity.
        game.pause().stop().destroy();
        idle(91000);
        assertEquals("no time-up after the screen closes", timeUps, shown("提示"));
    }

    @Test
    public void timeUpOnTheCheckedVivoChannelOffersNoVideo() {
        Find find = startGame();
        // vivoCheck together with channel 1 hides the video button; channelId is static and would
        // carry over to later tests, so it is set back to 21 in finally.
        App.getInstance().vivoCheck = true;
        Index.channelId = 1;
        try {
            find.showTimeUpDialog();
            assertEquals(View.GONE, dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        } finally {
            Index.channelId = 21;
        }
    }

    @Test
    public void tipHighlightsTheFirstDifferenceNotYetFound() {
        Find find = startGame();
        // The first difference is found by hand, so the tip has to pass over it.
        Rect first = find.targetRects.get(0);
        tapImage(find, first.centerX(), first.centerY());
        find.findViewById(R.id.tip).performClick();
        // 10 ms of looper time lets the work the click left on the main looper finish.
        idle(10);
        Bitmap shown = ((BitmapDrawable) find.circleImage1.getDrawable()).getBitmap();
        assertEquals(find.highlightBitmap, shown);
        Rect second = find.targetRects.get(1);
        // The top byte of a pixel is its alpha. The highlight is a partly opaque layer with a
        // clear hole: alpha 0 at the centre of difference 1, the next one not found, and 0xaa over
        // the already found difference 0.
        assertEquals(0, shown.getPixel(second.centerX(), second.centerY()) >>> 24);
        assertEquals(0xaa, shown.getPixel(first.centerX(), first.centerY()) >>> 24);

        // A second game is built from a new Entry intent with noticeAdShow off; without reward ads
        // the tip shows only a failure toast.
        Intent intent = started(launchEntry().get());
        App.getInstance().noticeAdShow = false;
        Find noAds = Robolectric.buildActivity(Find.class, intent).setup().get();
        noAds.findViewById(R.id.tip).performClick();
        assertEquals("without reward ads the tip tells the ad failed", "fail to load ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roundListMarksPassedRoundsPlaysThePickedOneAndExits() {
        Find find = startGame();
        clearRound(find);
        find.findViewById(R.id.back).performClick();
        AlertDialog list = dialog();
        // Cleared rounds carry a passed suffix in the list; item 2 is round 3.
        assertEquals("第1关（已通过）", shadowOf(list).getItems()[0].toString());
        shadowOf(list).clickOnItem(2);
        assertEquals(3, find.roundIndex);
        assertEquals("第3关", find.roundText.getText().toString());
        // Round 3 has 5 differences, so the sixth diff button, index 5, is hidden.
        assertEquals(5, find.targetRects.size());
        assertEquals(View.GONE, find.diffButtons[5].getVisibility());

        // back(null) asks for confirmation first; the negative button of that dialog closes the
        // screen.
        find.back(null);
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(find.isFinishing());
    }

    @Test
    public void firstRunAsksForPermissionsWithAnExplanationAndKeepsTheDeviceTag() {
        Find find = startGame();
        // On the first run Find requests permissions and explains why; the explanation's negative
        // button leads on to the agreement dialog.
        assertNotNull(shadowOf(find).getLastRequestedPermission());
        AlertDialog why = dialog();
        assertEquals("权限请求", title(why));
        click(why, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("用户协议与隐私政策", title(dialog()));

        // Request code 1 with result 0, PackageManager.PERMISSION_GRANTED, leaves a non-empty
        // device tag that is also stored under the "imei" preference.
        find.onRequestPermissionsResult(1, new String[]{"p"}, new int[]{0});
        assertTrue(App.getInstance().deviceTag.length() > 0);
        assertEquals(App.getInstance().deviceTag, App.getInstance().prefs.get(find, "imei", ""));

        // A second Find in the same process must not explain again, so the count of explanation
        // dialogs stays at 1.
        Robolectric.buildActivity(Find.class).setup();
        assertEquals("no explanation after the first run", 1, shown("权限请求"));
    }

    @Test
    public void newVersionFromTheConfigIsAnnounced() {
        Intent game = started(launchEntry().get());
        // Setting Index's static update fields by hand makes the next Find announce a new version
        // exactly once.
        Index.upToDate = false;
        Index.updateDescription = "新版本";
        Robolectric.buildActivity(Find.class, game).setup();
        assertEquals(1, shown("发现新版本"));
    }

    @Test
    public void musicPlaysWhileItsSettingIsOn() {
        Find find = startGame();
        // musicPlayer is static and shared by every Find; it is released and cleared here so the
        // next Find's choice can be seen.
        assertTrue(waitFor(() -> Find.musicPlayer.isPlaying()));
        Find.musicPlayer.release();
        Find.musicPlayer = null;
        App.getInstance().musicOn = false;
        Robolectric.buildActivity(Find.class).setup();
        assertNull(Find.musicPlayer);
    }

    @Test
    public void bannerLandsInItsContainerWhenItsSwitchIsOnAndLeavesWhenDisliked() {
        Find find = startGame();
        FrameLayout banner = find.findViewById(R.id.express_container);
        // With the banner switch left on, one ad view sits in express_container; a click shows the
        // download toast and a long click removes the view.
        assertEquals(1, banner.getChildCount());
        banner.getChildAt(0).performClick();
        assertEquals("下载完成：广告", ShadowToast.getTextOfLatestToast());
        banner.getChildAt(0).performLongClick();
        assertEquals(0, banner.getChildCount());

        App.getInstance().bannerAdShow = false;
        Find off = Robolectric.buildActivity(Find.class).setup().get();
        // 10 ms of looper time lets any banner work left on the main looper run before the empty
        // container is checked.
        idle(10);
        assertEquals(0, ((FrameLayout) off.findViewById(R.id.express_container)).getChildCount());
    }

    @Test
    public void goingToRateThanksOnceOnReturnAndPlaysOn() {
        ActivityController<Find> game = next(launchEntry().get(), Find.class);
        Find find = game.get();
        // The positive button may start several activities; the loop skips them until it reaches
        // the one with the market scheme.
        find.showRateDialog("rate");
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        Intent store;
        do store = shadowOf(find).getNextStartedActivity();
        while (!"market".equals(store.getScheme()));
        // A pause and resume stand for the return from the store: the thanks dialog shows, rate is
        // saved as true and the game moves to round 2. The second pause and resume must not move
        // it on again.
        game.pause().resume();
        assertEquals("评分成功", title(dialog()));
        assertTrue((Boolean) App.getInstance().prefs.get(find, "rate", false));
        assertEquals(2, find.roundIndex);
        game.pause().resume();
        assertEquals(2, find.roundIndex);
    }

    @Test
    public void secondBackWithinThreeSecondsCloses() {
        Find find = startGame();
        // The first back only warns with a toast; a second one soon after closes the screen.
        find.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出喵~", ShadowToast.getTextOfLatestToast());
        assertFalse(find.isFinishing());
        find.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(find.isFinishing());
    }
}
