/*
 * Checks that events the engine passes to SSGameWebLog, and the app's own automatic logs, reach
 * the log server. LogServer collects what StandInServer receives, and WorkManager shows the worker
 * reserved for the time log. launch starts the server and the app on Wi-Fi. home and front move
 * the activity between background and foreground and track this in away. leave restores
 * AppLogger's static endpoint and flags, which tests change and which would otherwise carry over
 * into later tests. Sending happens off the main thread, so await polls with real sleeps.
 */
package app.weblog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.market.AppConfig;

import kr.co.sysavan.SSGameWebLog;

import org.cocos2dx.lib.Device;
import org.cocos2dx.lib.LogServer;
import org.cocos2dx.lib.StandInServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** J17 and the auto logs of J31: the engine's web log and the app's automatic logs reach the log server. */
@RunWith(RobolectricTestRunner.class)
public class WebLogJobsTest {

    /**
     * Null until launch runs; leave skips teardown while it is null.
     */
    private ActivityController<? extends Activity> game;

    /** The program's start as Android runs it, on a device that is online on Wi-Fi. */
    private void launch() throws Exception {
        // The server is started before the app so the first batch has somewhere to go.
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Device.start(app);
        game = Device.launch(app);
        Device.network("wifi");
        ShadowLooper.idleMainLooper();
    }

    /**
     * True between home and front; leave sends the app home only when this is false.
     */
    private boolean away;

    private void home() throws Exception {
        Device.home(game);
        away = true;
    }

    private void front() {
        // restart() followed by resume() returns the existing activity to the foreground, which
        // cancels the reserved time log.
        game.restart().resume();
        away = false;
        ShadowLooper.idleMainLooper();
    }

    @After
    public void leave() throws Exception {
        if (game != null) {
            if (!away) {
                home();
            }
            game.destroy();
        }
        // Puts back the endpoint the log server answers on and turns each automatic log on again,
        // because these statics outlive a single test.
        AppLogger.endpointUrl = "https://log-receiver.example/app-logs";
        AppLogger.logUbidEnabled = true;
        AppLogger.logStartAppEnabled = true;
        AppLogger.logTtsEnabled = true;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 150 rounds of 100 ms (about 15 seconds), idling the main looper each round, then
        // fails with "timed out" if the condition still does not hold.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static List<String> eventsNamed(String name) {
        // Collects the matching events as JSON text, so callers can search them with contains or
        // rebuild a JSONObject when they need fields.
        List<String> found = new ArrayList<>();
        for (JSONObject event : LogServer.events()) {
            if (event.optString("event").equals(name)) {
                found.add(event.toString());
            }
        }
        return found;
    }

    @Test
    public void anEngineEventWithItsArgumentsIsStoredAndSentToTheLogServer() throws Exception {
        launch();
        LogServer.clear();
        SSGameWebLog.addLogArgs("k", "v");
        // A second value for the same key replaces the first, so evt1 carries k = w, not v.
        SSGameWebLog.addLogArgs("k", "w");
        SSGameWebLog.addLogArgs("stage", "3");
        // Arguments added before a send belong only to the next event; evt2 is sent with none.
        SSGameWebLog.sendLog("evt1");
        SSGameWebLog.sendLog("evt2");
        await(() -> eventsNamed("evt2").size() == 1);

        JSONObject evt1 = new JSONObject(eventsNamed("evt1").get(0));
        assertEquals("w", evt1.getString("k"));
        assertEquals("3", evt1.getString("stage"));
        // The time field is only checked against the pattern yyyy-MM-dd HH:mm:ss, not against a
        // clock.
        assertTrue(evt1.getString("time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // the arguments went with the first event only
        assertFalse(eventsNamed("evt2").get(0).contains("stage"));
        // The header fields are checked on the last batch received, which carries both events.
        JSONObject batch = LogServer.batches().get(LogServer.batches().size() - 1);
        assertEquals("torveno123numbers_googlemarket", batch.getString("cms_id"));
        assertEquals("kr.co.sysavan.torveno123numbers", batch.getString("app_id"));
        assertEquals("android", batch.getString("os"));
        assertFalse(batch.getString("id").isEmpty());
    }

    @Test
    public void storedEventsWaitForTheNetworkAndForAReachableServerThenGoInBatchesOfAHundred() throws Exception {
        launch();
        Device.network("off");
        // Two seconds of looper time let the app register that the network is gone before any
        // event is logged.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        LogServer.clear();
        // 150 events are stored while offline.
        for (int i = 0; i < 150; i++) {
            SSGameWebLog.sendLog("offline" + i);
        }
        // Three real seconds with nothing received show that stored events are held while there is
        // no network.
        Thread.sleep(3000);
        assertEquals(0, LogServer.events().size());

        // online, but the server cannot be reached: the batch stays stored
        Device.network("wifi");
        ShadowLooper.idleMainLooper();
        // The host uses the reserved .invalid domain, so the request can never connect.
        AppLogger.endpointUrl = "https://unreachable.invalid/app-logs";
        SSGameWebLog.sendLog("unreachable");
        // After 3.5 seconds nothing has arrived, and the later count shows the failed events were
        // kept rather than dropped.
        Thread.sleep(3500);
        assertEquals(0, LogServer.events().size());

        AppLogger.endpointUrl = "https://log-receiver.example/app-logs";
        // With the working endpoint restored, a new event triggers the send of everything that was
        // stored.
        SSGameWebLog.sendLog("last");
        await(() -> eventsNamed("last").size() == 1);
        List<JSONObject> batches = LogServer.batches();
        // 150 offline events, one unreachable event and the last one make 152, which go out as a
        // batch of 100 and then 52.
        assertEquals(2, batches.size());
        assertEquals(100, batches.get(0).getJSONArray("log").length());
        assertEquals(52, batches.get(1).getJSONArray("log").length());
        // in the order they were stored
        assertEquals("last", LogServer.events().get(151).getString("event"));
    }

    @Test
    public void backgroundAndBackReservesThenCancelsTheTimeLogWhichLeavingTheAppSendsAtOnce() throws Exception {
        launch();
        // WorkManager for the test Application lets the test read the unique work by its name.
        WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());

        // 1.2 seconds in front before leaving gives the time log something to count.
        Thread.sleep(1200);
        home();
        // the worker that would send it after ten minutes away, once a network is there
        WorkInfo reserved = work.getWorkInfosForUniqueWork("ssweblog.sendtts").get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, reserved.getState());
        // The worker is tagged with its class name, which identifies which worker was reserved.
        assertTrue(reserved.getTags().contains("kr.co.sysavan.ssweblog.AutoLogTTSWorker"));
        front();
        // Returning to the front within the delay cancels the reservation.
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfosForUniqueWork("ssweblog.sendtts").get().get(0).getState());

        // the time so far (both stays in front) goes out when the app is finished
        LogServer.clear();
        // A second stay of 1.2 seconds. With the first, at least 2 seconds of front time are
        // counted, even if each stay is truncated to whole seconds (1 + 1).
        Thread.sleep(1200);
        // Finishing the app sends the tts event on its own, and it is checked right after the call
        // with no waiting.
        AppConfig.finishApp(game.get(), false);
        assertEquals(1, eventsNamed("tts").size());
        assertTrue(new JSONObject(eventsNamed("tts").get(0)).getLong("stime") >= 2);
    }

    @Test
    public void theAutoLogFlagsTurnEachLogOff() throws Exception {
        launch();
        WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        // The flag is cleared before going home, so no time log is reserved.
        AppLogger.logTtsEnabled = false;
        Thread.sleep(1200);
        home();
        // Every entry is checked, because the list may be empty or may still hold an entry
        // cancelled earlier.
        for (WorkInfo info : work.getWorkInfosForUniqueWork("ssweblog.sendtts").get()) {
            assertFalse(info.getState() == WorkInfo.State.ENQUEUED);
        }
        front();

        AppLogger.logTtsEnabled = true;
        Thread.sleep(1200);
        home();
        // With the flag back on, the same round trip enqueues the worker again.
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("ssweblog.sendtts").get().get(0).getState());
        // front cancels the reservation before leave runs.
        front();
    }
}
