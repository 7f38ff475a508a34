/*
 * Delivers push data maps through FirebaseMessaging.deliver and checks the notification the app
 * posts, its duplicate filtering and its click handling. deliver runs each message on a worker
 * thread while pumping the main looper until that thread ends. The content intent of the shown
 * notification is unpacked into the activities it would start. The click activity is built from
 * the second of them, and clickLogs picks the request it sends out of everything the push server
 * recorded.
 */
package kr.co.sysavan.sspush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.market.AppContext;

import org.cocos2dx.lib.PushServer;
import org.cocos2dx.lib.StandInServer;
import org.cocos2dx.lib.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A push message delivered through the messaging stand-in: its notification, and the click on it. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return Device.launch(app).get();
    }

    // The app keeps its first Application for the process (AppContext), so its services are read through it.
    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) AppContext.application
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * title and msg become the notification's title and text. campaign_id and plan_id come back in
     * the click log, and language comes back as msg_lang. The worker is joined for 20 ms between
     * 100 ms looper steps, at most 200 rounds, so work it posts to the main thread can run.
     */
    private static void deliver(String campaign, String plan, String msg) throws Exception {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("title", "123 Numbers");
        data.put("msg", msg);
        data.put("campaign_id", campaign);
        data.put("plan_id", plan);
        data.put("method", "fcm");
        data.put("language", "en");
        Thread worker = FirebaseMessaging.deliver(AppContext.application, data);
        for (int i = 0; i < 200 && worker.isAlive(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            worker.join(20);
        }
    }

    // the push server also receives the endpoint registrations
    private static List<PushServer.Received> clickLogs() {
        List<PushServer.Received> logs = new java.util.ArrayList<>();
        for (PushServer.Received received : PushServer.received()) {
            // Matched by suffix because the plan id sits inside the path.
            if (received.path.endsWith("/click_log/")) {
                logs.add(received);
            }
        }
        return logs;
    }

    @Test
    public void aPushMessageIsShownOnceAndItsClickOpensTheGameAndIsLogged() throws Exception {
        StandInServer.start();
        launch();
        // the push flag lives for the process (another test may have turned it off), as the engine sets it
        kr.co.sysavan.SSGamePush.registerPush();
        deliver("Spring-Sale", "77", "New numbers to learn!");
        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        assertEquals("123 Numbers", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New numbers to learn!", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the same campaign again (in any case) is not shown a second time
        deliver("spring-sale", "77", "New numbers to learn!");
        assertEquals(1, notifications().size());

        // the click opens the game with the click activity on top, which sends the click log
        List<Intent> opened = shadowOf(shown.contentIntent).getSavedIntents() == null
                ? java.util.Arrays.asList(shadowOf(shown.contentIntent).getSavedIntent())
                : java.util.Arrays.asList(shadowOf(shown.contentIntent).getSavedIntents());
        assertEquals("kr.co.sysavan.torveno123numbers.GameActivity", opened.get(0).getComponent().getClassName());
        // Index 0 is the game and index 1 the click activity started over it.
        assertEquals(SSPushNotificationClickedActivity.class.getName(), opened.get(1).getComponent().getClassName());
        // before counts the logs already received, so the new one is found at that index.
        int before = clickLogs().size();
        Activity clicked = Robolectric.buildActivity(SSPushNotificationClickedActivity.class, opened.get(1)).setup().get();
        // The click activity finishes itself during setup.
        assertTrue(clicked.isFinishing());
        // The log arrives asynchronously; this polls up to 100 times, 50 ms apart.
        for (int i = 0; i < 100 && clickLogs().size() == before; i++) {
            Thread.sleep(50);
        }
        PushServer.Received log = clickLogs().get(before);
        assertEquals("/api/v3/plan/77/click_log/", log.path);
        assertEquals("Spring-Sale", log.body.getString("campaign_id"));
        assertEquals("en", log.body.getString("msg_lang"));
        assertEquals("kr.co.sysavan.torveno123numbers", log.body.getString("bundle_or_pkg"));

        // the same click intent again sends nothing more
        Intent again = clicked.getIntent();
        // The 300 ms wait gives a second send time to arrive before the count shows only one log
        // for the intent.
        Robolectric.buildActivity(SSPushNotificationClickedActivity.class, again).setup();
        Thread.sleep(300);
        assertEquals(before + 1, clickLogs().size());
    }

    @Test
    public void aMessageWithoutTextOrWithPushOffShowsNothing() throws Exception {
        launch();
        // An empty msg is not shown; then, with the push flag off, even a message with text is
        // dropped.
        deliver("c1", "1", "");
        assertTrue(notifications().isEmpty());
        kr.co.sysavan.SSGamePush.unregisterPush();
        deliver("c2", "2", "hello");
        assertTrue(notifications().isEmpty());
    }
}
