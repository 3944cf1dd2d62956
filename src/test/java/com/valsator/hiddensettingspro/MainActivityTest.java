/*
 * Drives MainActivity under Robolectric and checks what the user sees and what each tap starts.
 * setUp registers the device's screens through StartApp before building the activity, because the
 * home list and the tap targets depend on which screens the package manager knows. The ad classes
 * post their loads to the main looper, so tests call idle() to let loads finish: before that the
 * banner is hidden and no interstitial reports loaded. Started intents are read one at a time from
 * the shadow activity, and dialogs are read through ShadowDialog and ShadowAlertDialog, which
 * return the latest one shown.
 */
package com.valsator.hiddensettingspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The market URI that both Rate App and the exit dialog's rate button are expected to open,
     * compared with the started intent's data string.
     */
    private static final String MARKET = "market://details?id=com.example.hiddensettingspro";

    private MainActivity activity;
    /**
     * Entries of R.array.activities, each a dotted class name that StartApp.screen splits into
     * package and class.
     */
    private String[] activities;

    @Before
    public void setUp() {
        // This must run before the build, because the home list test expects no row for entry 1,
        // and that row is missing only because entry 1 is never registered.
        StartApp.registerScreens();
        // setup() takes the activity through create, start and resume, but the posted ad loads
        // stay queued until idle() runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activities = activity.getResources().getStringArray(R.array.activities);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getChildAt counts visible children, so pos matches the adapter position only while the list
     * is scrolled to the top. The row id passed is also pos.
     */
    private static void click(ListView list, int pos) {
        list.performItemClick(list.getChildAt(pos), pos, pos);
    }

    private ListView home() {
        return activity.findViewById(R.id.listCategory);
    }

    private Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through the
        // started intents in order and give null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private boolean drawerOpen() {
        return MainActivity.drawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    /** Opens the drawer, taps row pos and checks that the tap closed it. */
    private void tapDrawer(int pos) {
        // The drawer must be opened first so the row views exist and the final check proves that
        // the tap closed it.
        activity.findViewById(R.id.rlDrawerControl).performClick();
        click(activity.lvDrawer, pos);
        assertFalse(drawerOpen());
    }

    private AlertDialog exitQuestion() {
        activity.onBackPressed();
        // With an empty back stack, back shows the exit AlertDialog, and this returns it so the
        // caller can press its buttons.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static int icon(ImageView image) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so icons are
        // compared by their R.drawable id.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsHeaderHomeListClosedDrawerAndHiddenBanner() {
        // A second activity is built without idle() to see the banner before any ad load runs. The
        // remaining checks use the activity from setUp.
        MainActivity created = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        assertEquals(View.GONE, created.rlads.getVisibility());
        for (int id : new int[]{R.id.rlDrawerControl, R.id.text_title, R.id.rlBack}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals(activity.getString(R.string.app_name), MainActivity.textTitle.getText().toString());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame_container) instanceof FragmentHome);
        assertFalse(drawerOpen());
    }

    @Test
    public void homeListsTheScreensTheDeviceHasInArrayOrder() {
        ListView list = home();
        assertEquals(activities.length - 1, list.getCount());
        // Worked example: for entries a.X, b.Y and c.Z the rows are "  X" and "  Z". Entry 1 is
        // skipped, row advances only for kept entries, and each label is the text after the last
        // dot with two leading spaces.
        for (int i = 0, row = 0; i < activities.length; i++) {
            if (i == 1) continue;
            String label = activities[i].substring(activities[i].lastIndexOf('.') + 1);
            assertEquals("  " + label, list.getItemAtPosition(row++));
        }
        // The skipped entry is expected as a WARN log whose message is its full name, under tag
        // "Lg".
        assertTrue(ShadowLog.getLogsForTag("Lg").stream()
                .anyMatch(log -> log.type == Log.WARN && log.msg.equals(activities[1])));
    }

    @Test
    public void firstTapOpensTheScreenAfterTheAdLaterTapsAtOnce() {
        // Row 1 is entry 2, because entry 1 has no row.
        click(home(), 1);
        // After idle the interstitial is loaded, so the first tap shows it. The screen is started
        // only once the ad is dismissed, which fires onAdClosed.
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertNull(nextStarted());
        ad.dismiss();
        idle();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertEquals(StartApp.screen(activities[2]), intent.getComponent());

        // The second tap starts entry 0 at once, and no new dialog appears even after idle, so the
        // latest dialog is still the first ad.
        click(home(), 0);
        assertEquals(StartApp.screen(activities[0]), nextStarted().getComponent());
        idle();
        assertSame(ad, ShadowDialog.getLatestDialog());
    }

    @Test
    public void drawerButtonTogglesTheDrawerAndItsImage() {
        View button = activity.findViewById(R.id.rlDrawerControl);
        button.performClick();
        assertTrue(drawerOpen());
        assertEquals(R.drawable.backdrawer, icon(MainActivity.imgDrawerControl));
        button.performClick();
        assertFalse(drawerOpen());
        assertEquals(R.drawable.drawercontrol, icon(MainActivity.imgDrawerControl));
    }

    @Test
    public void drawerRowsCloseTheDrawerAndAct() {
        activity.findViewById(R.id.rlDrawerControl).performClick();
        idle();
        String[] labels = {"Home", "Sponsored Ads", "Share App", "Rate App", "More App"};
        int[] icons = {R.drawable.homegray, R.drawable.adsspon, R.drawable.sharegray, R.drawable.rateus, R.drawable.moreappgray};
        assertEquals(labels.length, activity.lvDrawer.getCount());
        for (int i = 0; i < labels.length; i++) {
            View row = activity.lvDrawer.getChildAt(i);
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.text_category)).getText().toString());
            assertEquals(icons[i], icon(row.findViewById(R.id.imgDrawerItem)));
        }
        // This closes the drawer again, since each tapDrawer call opens it itself.
        activity.findViewById(R.id.rlDrawerControl).performClick();

        Fragment before = activity.getFragmentManager().findFragmentById(R.id.frame_container);
        // Home replaces the fragment with a new FragmentHome even when one is already shown.
        tapDrawer(0);
        idle();
        Fragment after = activity.getFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(after instanceof FragmentHome);
        assertNotSame(before, after);

        // No idle ran since setUp's build in this test, yet the ad shows. Afterwards only
        // interstitialAds is spent, and interstitialFullAds stays loaded.
        tapDrawer(1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.interstitialAds.isLoaded());
        assertTrue(activity.interstitialFullAds.isLoaded());

        tapDrawer(2);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(MainActivity.app_link));

        tapDrawer(3);
        assertEquals(MARKET, nextStarted().getDataString());

        tapDrawer(4);
        Intent more = nextStarted();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", more.getDataString());
    }

    @Test
    public void sponsoredAdsFallsBackToTheFullAdAndReloadsBoth() {
        idle();
        tapDrawer(1);
        Dialog sponsored = ShadowDialog.getLatestDialog();
        // The first tap spent interstitialAds and no idle ran, so the second tap falls back to the
        // full ad and spends it too. The following idle reloads both.
        tapDrawer(1);
        assertNotSame(sponsored, ShadowDialog.getLatestDialog());
        assertFalse(activity.interstitialFullAds.isLoaded());
        idle();
        assertTrue(activity.interstitialAds.isLoaded());
        assertTrue(activity.interstitialFullAds.isLoaded());
    }

    @Test
    public void rateAppFallsBackToTheWebPageWhenNothingHandlesMarket() {
        // A fake browser that handles http VIEW intents is registered. checkActivities(true) then
        // makes startActivity throw ActivityNotFoundException for the market URI, which nothing
        // resolves, so the http page opens instead.
        ComponentName browser = new ComponentName("browser", "browser.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
        shadowOf(activity.getApplication()).checkActivities(true);
        tapDrawer(3);
        assertEquals("http://play.google.com/store/apps/details?id=com.example.hiddensettingspro", nextStarted().getDataString());
    }

    @Test
    public void headerClosesTheDrawerAndOpensTheOtherApp() {
        activity.findViewById(R.id.rlDrawerControl).performClick();
        activity.findViewById(R.id.linear_header).performClick();
        assertFalse(drawerOpen());
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.mobilecodes", intent.getDataString());
    }

    @Test
    public void backButtonAsksWhetherToExit() {
        // Button roles are swapped against their labels: NEGATIVE reads yes, NEUTRAL reads rate us
        // and POSITIVE reads no.
        activity.findViewById(R.id.rlBack).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.exit_app), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.yes), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(activity.getString(R.string.rate_us), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals(activity.getString(R.string.no), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void backPopsTheBackStackBeforeAsking() {
        // A plain Fragment is pushed so that back has an entry to pop. executePendingTransactions
        // makes the push and the pop take effect before the checks.
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.frame_container, new Fragment()).addToBackStack(null).commit();
        activity.getFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        activity.getFragmentManager().executePendingTransactions();
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
        // Null means back only popped the stack and never showed the exit question.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void exitQuestionAnswers() {
        AlertDialog dialog = exitQuestion();
        // The POSITIVE button ("no") only dismisses the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        exitQuestion().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(MARKET, nextStarted().getDataString());

        // The NEGATIVE button ("yes") is the one that finishes the activity.
        exitQuestion().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsOnceLoaded() {
        idle();
        assertEquals(View.VISIBLE, activity.rlads.getVisibility());
        assertSame(activity.rlads, activity.adView.getParent());
        // The ad view's width is 320 dp times density, truncated to int. With density 1.5 that is
        // 480 px, and the delta of 1 covers the truncation.
        assertEquals(320 * activity.getResources().getDisplayMetrics().density, activity.adView.getWidth(), 1);
    }

    @Test
    public void logsInfoWarningAndErrorUnderOneTag() {
        ComponentName gone = StartApp.screen(activities[0]);
        // Entry 0's screen is removed and checkActivities is turned on, so starting it after the
        // ad fails. The test expects an INFO log with the message "null", a WARN, and an ERROR
        // that carries the throwable, all under tag "Lg".
        shadowOf(activity.getPackageManager()).removeActivity(gone);
        shadowOf(activity.getApplication()).checkActivities(true);
        click(home(), 0);
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Lg");
        assertTrue(logs.stream().anyMatch(log -> log.type == Log.INFO && log.msg.equals("null")));
        assertTrue(logs.stream().anyMatch(log -> log.type == Log.WARN));
        assertTrue(logs.stream().anyMatch(log -> log.type == Log.ERROR && log.throwable != null));
    }
}
