/*
 * Exercises the main screen through Robolectric: its entries, the toolbar title contrast, the back
 * dialog's store link and exit, the weekly reminder alarm, and PushNotification's store link.
 * press is shared with AppExceptionHandlingTest and idles the main looper after each click. The
 * reminder test checks the alarm against the shadow AlarmManager and relies on the stored choice
 * surviving into a newly set up MainActivity.
 */
package com.zenrolio.biryanirecipes;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrolio.helper.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen, the weekly reminder setting, the store link and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Reads the next started intent right after the click, so the entry must start its screen
     * without the looper having to run.
     */
    private static String opened(MainActivity main, int entry) {
        main.findViewById(entry).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idles the main looper after the click so that work posted by the button handler, such as
     * dismissing the dialog, is done before the caller checks.
     */
    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void entriesOpenTheirScreensAndTheAboutBackArrowLeaves() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(VideoRecipesActivity.class.getName(), opened(main, R.id.btn_video_recipes));
        assertEquals(OfflineRecipesActivity.class.getName(), opened(main, R.id.btn_offline_recipes));
        main.findViewById(R.id.btn_about).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        Toolbar toolbar = about.findViewById(R.id.toolbar);
        // The navigation arrow is the toolbar's ImageButton child; clicking it must finish the
        // about screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(about.isFinishing());
    }

    @Test
    public void theToolbarTitleStandsOutFromTheToolbar() {
        Toolbar toolbar = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.toolbar);
        int title = 0;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                title = ((TextView) toolbar.getChildAt(i)).getCurrentTextColor();
            }
        }
        // 4.5 is the WCAG AA contrast ratio for normal text; the title colour comes from the last
        // TextView child of the toolbar.
        assertTrue(ColorUtils.calculateContrast(title, ((ColorDrawable) toolbar.getBackground()).getColor()) > 4.5);
    }

    @Test
    public void backOffersRatingInTheStoreOrOnTheWebAndExit() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onBackPressed();
        press(BUTTON_POSITIVE);
        // Without further setup the market: intent is started as it is.
        assertEquals(Constants.marketUrl, shadowOf(main).getNextStartedActivity().getDataString());

        // After onlyBrowserFor the web URL is started instead, which is the
        // ActivityNotFoundException branch of onRateUsClick.
        TestSupport.onlyBrowserFor(Constants.webUrl);
        main.onBackPressed();
        press(BUTTON_POSITIVE);
        assertEquals(Constants.webUrl, shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        press(BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void theWeeklyReminderStaysScheduledUntilTurnedOffAndTheChoiceIsKept() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The alarm scheduled during setup repeats every seven days and targets AlarmReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        main.findViewById(R.id.btn_reminder).performClick();
        ListView choices = dialog().getListView();
        // With the reminder on, the dialog checks row 0.
        assertEquals(0, choices.getCheckedItemPosition());
        choices.performItemClick(null, 1, 1);
        // Picking OFF and then cancelling leaves the single alarm in place.
        press(BUTTON_NEGATIVE);
        assertEquals(1, alarms.getScheduledAlarms().size());

        main.findViewById(R.id.btn_reminder).performClick();
        dialog().getListView().performItemClick(null, 1, 1);
        // Picking OFF and pressing OK cancels the alarm.
        press(BUTTON_POSITIVE);
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // A newly set up main screen reads the stored OFF and schedules nothing; its dialog checks
        // row 1, and choosing ON with OK schedules the alarm again.
        MainActivity restarted = Robolectric.setupActivity(MainActivity.class);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        restarted.findViewById(R.id.btn_reminder).performClick();
        assertEquals(1, dialog().getListView().getCheckedItemPosition());
        dialog().getListView().performItemClick(null, 0, 0);
        press(BUTTON_POSITIVE);
        assertNotNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void theStoreLinkOpensTheStoreOrTheWebPageAndFinishesWhenPaused() {
        // The LINK extra holds a package name, which PushNotification turns into a market details
        // URL.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), PushNotification.class)
                .putExtra("LINK", "org.example.app");
        ActivityController<PushNotification> push = Robolectric.buildActivity(PushNotification.class, link).setup();
        assertEquals("market://details?id=org.example.app",
                shadowOf(push.get()).getNextStartedActivity().getDataString());
        assertFalse(push.get().isFinishing());
        // Opening the store does not finish the activity by itself; pausing it does.
        push.pause();
        assertTrue(push.get().isFinishing());

        // When only the web page resolves, the http store page is started instead, already during
        // create.
        TestSupport.onlyBrowserFor("http://play.google.com/store/apps/details?id=org.example.app");
        PushNotification noStore = Robolectric.buildActivity(PushNotification.class, link).create().get();
        assertEquals("http://play.google.com/store/apps/details?id=org.example.app",
                shadowOf(noStore).getNextStartedActivity().getDataString());
    }
}
