/*
 * Robolectric tests that drive activity lifecycles through ActivityController and check three
 * things: how the alarm receiver, the notification-tap activity and LifecycleHandler react to
 * which screens are resumed or alive, and where the next weekly alarm falls. The notification test
 * needs its steps in order. The alarm first fires with a screen resumed, then again after that
 * screen stops. The tap is then replayed once while MainActivity is still alive and once after it
 * is destroyed. The locale test switches the default locale for each case and sets back the one it
 * found at its end.
 */
package com.zenrolio.biryanirecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zenrolio.helper.AlarmReceiver;
import com.zenrolio.helper.LifecycleHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.Locale;

/** The weekly reminder: the fired alarm, the tap on its notification and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyReminderTest {

    /**
     * The application Robolectric creates for the test, used as the context for the receiver, the
     * alarm intent and the launch checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theFiredAlarmNotifiesOnlyInTheBackgroundAndItsTapOpensTheAppWhenNoneIsOpen() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // setup() runs create, start and resume, so MainActivity is in front when the first alarm
        // fires.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        // With a screen in front, the receiver is expected to post nothing.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // After pause and stop no screen is in front, but main is still alive, which the first tap
        // replay below relies on.
        main.pause().stop();
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        // get(0) throws on an empty list, so this line also proves a notification was posted.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(Constants.notificationText, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The channel is looked up by the notification's id, so this checks the receiver created
        // that channel under this name.
        assertEquals(Constants.weeklyChannelName, notifications.getNotificationChannel(notification.getChannelId()).getName());

        // The Intent wrapped by the PendingIntent, kept so the tap can be replayed by building the
        // activity with it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Only create() runs, since the activity is expected to be finishing already by the end of
        // onCreate.
        ActivityController<AlarmNotification> uncover = Robolectric.buildActivity(AlarmNotification.class, tap).create();
        assertTrue(uncover.get().isFinishing());
        // While main is alive, the tap is expected to start nothing.
        assertNull(shadowOf(uncover.get()).getNextStartedActivity());
        uncover.destroy();

        // With main destroyed no screen is alive, so the same tap is now expected to start
        // SplashActivity.
        main.destroy();
        AlarmNotification open = Robolectric.buildActivity(AlarmNotification.class, tap).create().get();
        assertTrue(open.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lifecycleHandlerCountsScreensInFrontAndAlive() {
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // About is paused but main is resumed, and one resumed screen is enough to count as
        // foreground.
        about.pause();
        assertTrue(LifecycleHandler.isAppInForeground());
        main.pause();
        // Both screens are paused, so none is in front.
        assertFalse(LifecycleHandler.isAppInForeground());
        about.stop().destroy();
        // While main is alive, the application as context gives false and main itself gives true.
        assertFalse(LifecycleHandler.shouldLaunchApp(app));
        assertTrue(LifecycleHandler.shouldLaunchApp(main.get()));
        main.resume();
        assertTrue(LifecycleHandler.isAppInForeground());
        main.pause().stop().destroy();
        // Once every activity is destroyed, the application as context gives true.
        assertTrue(LifecycleHandler.shouldLaunchApp(app));
    }

    /** Always the next Saturday 8 p.m.: this week's while it is ahead, else the next week's. */
    @Test
    public void theNextAlarmIsTheComingSaturdayEvening() {
        Locale locale = Locale.getDefault();
        // A week that starts on Sunday puts its Saturday ahead; one that starts on Saturday, behind.
        for (Locale weekStart : new Locale[]{Locale.US, new Locale("ar", "EG")}) {
            Locale.setDefault(weekStart);
            // Taken before the call, so the alarm may not fall before it and may be at most one
            // week after it.
            long now = System.currentTimeMillis();
            Calendar next = Constants.getNextWeeklyAlarmTime();
            assertEquals(Calendar.SATURDAY, next.get(Calendar.DAY_OF_WEEK));
            assertEquals(20, next.get(Calendar.HOUR_OF_DAY));
            // The three fields are never negative, so their sum is zero only when each of them is
            // zero.
            assertEquals(0, next.get(Calendar.MINUTE) + next.get(Calendar.SECOND) + next.get(Calendar.MILLISECOND));
            assertTrue(next.getTimeInMillis() >= now);
            // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, one week.
            assertTrue(next.getTimeInMillis() - now <= 7 * 24 * 60 * 60 * 1000L);
        }
        Locale.setDefault(locale);
    }
}
