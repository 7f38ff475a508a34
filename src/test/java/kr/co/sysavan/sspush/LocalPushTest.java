/*
 * Drives local pushes end to end as the engine would. Each test launches the game, calls
 * SSGameLocalPush or SSGamePush, and then checks three things: the shadow AlarmManager, the shadow
 * NotificationManager and the preferences of SSLocalPush. fireAll plays the system's part: it
 * fires every scheduled alarm, drains the main looper and GL thread until a notification is
 * posted, then moves the clock past the wake-lock hold so the stored push is removed. The services
 * are read through AppContext.application, the Application the app kept for the process. The push
 * flag is process-wide, so a test that turns it off also turns it back on.
 */
package kr.co.sysavan.sspush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.market.AppContext;

import kr.co.sysavan.SSGameLocalPush;
import kr.co.sysavan.SSGamePush;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/** SSGameLocalPush as the engine calls it: the alarm, the receiver and the notification it shows. */
@RunWith(RobolectricTestRunner.class)
public class LocalPushTest {

    /**
     * Launches the game on this test's Application; get() returns the controller's activity, so it
     * exists before any engine call.
     */
    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return Device.launch(app).get();
    }

    /**
     * Milliseconds are zeroed because engineDate keeps whole seconds: a time of hh:mm:30.457
     * becomes one minute later at :30.000, which is exactly what the scheduled alarm's trigger
     * time can equal.
     */
    private static Calendar inAMinute() {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 1);
        at.set(Calendar.MILLISECOND, 0);
        return at;
    }

    /**
     * Fourteen digits with no separators, from year down to second; Locale.US keeps the digits
     * ASCII whatever the default locale is.
     */
    private static String engineDate(Calendar at) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(at.getTime());
    }

    // The app keeps its first Application for the process (AppContext); in one test JVM that is
    // the first test's, so its services are read through it.
    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) AppContext.application.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * All notifications posted so far on the process Application, read from the shadow each call.
     */
    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) AppContext.application
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Fires the alarms, as the system does when their time comes, and lets the receiver run. */
    private static void fireAll() throws InterruptedException {
        // Every scheduled alarm is fired at once, not only due ones, so the test does not wait out
        // the minute.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            alarms().fireAlarm(alarm);
        }
        // The receiver's work crosses the main looper and the GL thread, so both are drained each
        // round; the loop stops at the first notification or after 100 rounds of 20 ms, which lets
        // tests that expect nothing still finish.
        for (int i = 0; i < 100 && notifications().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Cocos2dxHelper.waitForGLThread();
            Thread.sleep(20);
        }
        // the wake lock is held 5 s after the notification is posted; then the push is forgotten
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // The removal can land after the looper call returns, so this polls up to 50 times, 20 ms
        // apart, for empty preferences.
        for (int i = 0; i < 50 && !SSLocalPush.getPref().getAll().isEmpty(); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void aLocalPushIsScheduledFiredAndShown() throws Exception {
        launch();
        Calendar at = inAMinute();
        // The key "daily" names the push; the message becomes the notification text checked below.
        SSGameLocalPush.addLocalPush("daily", engineDate(at), "Time to count!", 0, "");

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        // Exactly one wake-up alarm at the requested wall-clock time, and nothing is shown before
        // it fires.
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).getType());
        assertEquals(at.getTimeInMillis(), scheduled.get(0).getTriggerAtMs());
        assertTrue(notifications().isEmpty());

        fireAll();
        assertEquals(1, notifications().size());
        assertEquals("Time to count!", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification goes to the app's default channel.
        assertEquals("sspush_default", notifications().get(0).getChannelId());
        // shown once: the stored push is gone
        assertTrue(SSLocalPush.getPref().getAll().isEmpty());
    }

    @Test
    public void aLocalPushRemovedBeforeItsTimeShowsNothing() throws Exception {
        launch();
        SSGameLocalPush.addLocalPush("daily", engineDate(inAMinute()), "Time to count!", 0, "");
        // Removing by key before the time cancels the alarm and deletes the stored push, so firing
        // afterwards has nothing to deliver.
        SSGameLocalPush.removeLocalPush("daily");

        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertTrue(SSLocalPush.getPref().getAll().isEmpty());
        fireAll();
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void schedulingRules() throws Exception {
        launch();
        // a time already past schedules nothing
        Calendar past = Calendar.getInstance();
        // A time one minute past is refused when added, leaving no alarm.
        past.add(Calendar.MINUTE, -1);
        SSGameLocalPush.addLocalPush("late", engineDate(past), "late", 0, "");
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // the same key again replaces its push; other keys keep theirs; remove all clears them
        SSGameLocalPush.addLocalPush("a", engineDate(inAMinute()), "first", 0, "");
        Calendar later = inAMinute();
        later.add(Calendar.MINUTE, 5);
        SSGameLocalPush.addLocalPush("a", engineDate(later), "second", 0, "");
        SSGameLocalPush.addLocalPush("b", engineDate(inAMinute()), "other", 0, "");
        // Key a was added twice and b once, yet two alarms and two entries remain: the second add
        // for a replaced its push.
        assertEquals(2, alarms().getScheduledAlarms().size());
        assertEquals(2, SSLocalPush.getPref().getAll().size());
        // Entries are keyed by the decimal string of the key's hashCode, so the entry for "a" now
        // holds the later message.
        assertTrue(SSLocalPush.getPref().getString(String.valueOf("a".hashCode()), "").contains("second"));

        SSGameLocalPush.removeAllLocalPushes();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertTrue(SSLocalPush.getPref().getAll().isEmpty());
    }

    @Test
    public void unregisteredPushShowsNothingAndRegisteringAgainShows() throws Exception {
        launch();
        // With the push flag off, a push added and fired shows nothing.
        SSGamePush.unregisterPush();
        SSGameLocalPush.addLocalPush("daily", engineDate(inAMinute()), "Time to count!", 0, "");
        fireAll();
        assertTrue(notifications().isEmpty());

        // Registering again restores the flag; the same key is reused, and its new text is what is
        // shown.
        SSGamePush.registerPush();
        SSGameLocalPush.addLocalPush("daily", engineDate(inAMinute()), "Again", 0, "");
        fireAll();
        assertEquals(1, notifications().size());
        assertEquals("Again", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void theBadgeCountGoesToTheLauncher() throws Exception {
        launch();
        // reduce keeps the latest matching broadcast, so badge broadcasts left on the same
        // application by earlier calls do not count; get() fails if none was sent.
        SSGamePush.setBadgeCnt(3);
        Intent badge = shadowOf(AppContext.application).getBroadcastIntents().stream()
                .filter(i -> "com.sec.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction()))
                .reduce((first, second) -> second).get();
        // The intent carries the count and the game's package and launch activity names.
        assertEquals(3, badge.getIntExtra("badge_count", -1));
        assertEquals("kr.co.sysavan.torveno123numbers", badge.getStringExtra("badge_count_package_name"));
        assertEquals("kr.co.sysavan.torveno123numbers.GameActivity", badge.getStringExtra("badge_count_class_name"));
    }
}
