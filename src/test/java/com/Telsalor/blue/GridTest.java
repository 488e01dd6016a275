/*
 * Drives the splash and the wallpaper grid under Robolectric and shares idle, openGrid and tapCell
 * with AdsTest. The main looper runs posted and delayed work only when a test idles it, so the
 * helpers idle after setup and the timing tests step the clock with idleFor. Dialogs, logs and
 * started intents are read back through the shadows.
 */
package com.Telsalor.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GridTest {

    /**
     * PagerTest checks its developer link against this same page.
     */
    static final String DEVELOPER_PAGE = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";

    static void idle() {
        // Runs every task already due on the paused main looper; tasks delayed into the future
        // need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SecongPage openGrid() {
        SecongPage secongPage = Robolectric.buildActivity(SecongPage.class).setup().get();
        idle();
        return secongPage;
    }

    static Intent tapCell(SecongPage secongPage, int position) {
        RecyclerView rcvMain = secongPage.findViewById(R.id.rcvMain);
        // findViewHolderForAdapterPosition is null for a cell not laid out, and performClick is
        // true only when a click listener ran.
        assertTrue(rcvMain.findViewHolderForAdapterPosition(position).itemView.performClick());
        // getNextStartedActivity consumes the intent it returns.
        return shadowOf(secongPage).getNextStartedActivity();
    }

    @Test
    public void splashKeepsBackThenOpensTheGridOnceAfterThreeSecondsAndCloses() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // One second in, the splash is still up, and back must not finish it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        controller.get().onBackPressed();
        assertFalse(controller.get().isFinishing());

        // A rotation starts the three seconds over on the new splash.
        MainActivity splash = controller.recreate().get();
        // 2.5 s is short of three seconds, so nothing has started yet; the next 500 ms reaches the
        // mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(SecongPage.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // A second look after consuming shows the grid was started only once.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gridListsSixtyWallpapersInThreeColumnsAndLinksToTheDeveloper() {
        SecongPage secongPage = openGrid();
        RecyclerView rcvMain = secongPage.findViewById(R.id.rcvMain);
        assertEquals(60, rcvMain.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) rcvMain.getLayoutManager()).getSpanCount());

        secongPage.findViewById(R.id.text_more_1).performClick();
        Intent intent = shadowOf(secongPage).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(DEVELOPER_PAGE, intent.getDataString());
    }

    @Test
    public void tappingAWallpaperOpensThePagerOnItWithTheWholeList() {
        // Position 4 is the fifth cell, whose URL in the list ends in blue5.jpg.
        Intent intent = tapCell(openGrid(), 4);
        assertEquals(WallpaerPagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("pos", -1));
        assertEquals(60, intent.getStringArrayListExtra("list").size());
        assertEquals("https://www.wallpapers.example/blue/blue5.jpg", intent.getStringArrayListExtra("list").get(4));
    }

    @Test
    public void consentFormShowsUntilAnsweredAndTheAnswerStartsTheAds() {
        openGrid();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Consent", shadowOf(form).getTitle());
        // While the form is up, neither network has logged its initialization message.
        assertFalse(adsStarted(SecongPage.TAG_GOOGLE) || adsStarted(SecongPage.TAG_YANDEX));

        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(form.isShowing());
        assertTrue(adsStarted(SecongPage.TAG_GOOGLE) && adsStarted(SecongPage.TAG_YANDEX));

        // A second grid in this test finds the stored answer, so no new form is shown and one
        // dialog stays the total.
        openGrid();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    private static boolean adsStarted(String tag) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // ShadowLog keeps all entries of the test, so a message from any earlier launch also
            // counts.
            if (item.msg.endsWith("onInitializationComplete Second page")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void ratePromptShowsOnceItsLaunchCountIsMet() {
        // Launches pile up within one test, and the prompt must first appear on the fourth.
        for (int launch = 1; launch <= 4; launch++) {
            Robolectric.buildActivity(SecongPage.class).setup();
            boolean asked = false;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // getShownDialogs keeps every dialog of the test, so asked would stay true after
                // the fourth launch; the loop ends there.
                asked |= "Rate this app".equals(shadowOf((AlertDialog) dialog).getTitle());
            }
            assertEquals(launch == 4, asked);
        }
    }
}
