/*
 * Runs the app under Robolectric through Device, which starts it, launches its activity, switches
 * the simulated network and sends the app home. It then checks two things the engine relies on:
 * the network state reported through SSGameUtils and NetworkState, and the launch statistics that
 * LaunchStatistics keeps in a preferences DataStore. Each test calls launch first. leave sends the
 * app home only if it is still in front, then destroys the activity. Statistics are written
 * asynchronously, so they are read straight from the DataStore and polled.
 */
package app.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;

import org.cocos2dx.lib.Device;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** J31: the network-state monitor and the launch statistics, driven by the device and the app's foreground. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAndLaunchJobsTest {

    /**
     * The launched activity. It stays null until launch runs, and leave uses that to skip teardown
     * for a test that never launched.
     */
    private ActivityController<? extends Activity> game;
    /**
     * True while the app is in the background. leave reads it so Device.home is called once per
     * stay in front, and a test that resumes the activity must set it back to false.
     */
    private boolean away;

    private void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.start(app);
        game = Device.launch(app);
        // Wi-Fi is set only after the activity exists, and idling the main looper delivers the
        // change, so every test starts from engine state 2.
        Device.network("wifi");
        ShadowLooper.idleMainLooper();
    }

    private void home() throws Exception {
        Device.home(game);
        away = true;
    }

    @After
    public void leave() throws Exception {
        if (game != null) {
            if (!away) {
                home();
            }
            game.destroy();
        }
    }

    /** As the engine asks it: 1 no network, 2 Wi-Fi, 3 metered. */
    private static int engineNetworkState() {
        // Reads through the same static the engine calls, so the number checked is the one the
        // engine would see.
        return kr.co.sysavan.SSGameUtils.getNetworkState();
    }

    @Test
    public void theNetworkStateFollowsTheDevicesNetwork() throws Exception {
        launch();
        assertEquals(2, engineNetworkState());
        Device.network("mobile");
        ShadowLooper.idleMainLooper();
        // Switching to mobile data and idling the looper turns Wi-Fi's 2 into the metered 3.
        assertEquals(3, engineNetworkState());

        // a loss is reported only after a second, and a network back within it cancels the loss
        Device.network("off");
        // Only 500 ms of looper time pass, which is short of the one-second delay, so the loss is
        // still pending and isConnected stays true.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(NetworkState.isConnected());
        Device.network("wifi");
        // Two seconds run well past the first loss's deadline, so reading 2 here shows the loss
        // was cancelled, not merely delayed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(2, engineNetworkState());

        Device.network("off");
        // A full second of looper time lets the delayed loss land, and the engine now reads 1.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, engineNetworkState());
    }

    @Test
    public void theNetworkIsWatchedOnlyWhileTheAppIsInTheForeground() throws Exception {
        launch();
        ConnectivityManager manager = NetworkState.getConnectivityManager();
        // While the app is in front, exactly one network callback is registered on the shadowed
        // ConnectivityManager.
        assertEquals(1, org.robolectric.Shadows.shadowOf(manager).getNetworkCallbacks().size());
        home();
        // Going home unregisters that callback, leaving none.
        assertEquals(0, org.robolectric.Shadows.shadowOf(manager).getNetworkCallbacks().size());
        // a change while away is not seen
        Device.network("off");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Two seconds would be enough for a delayed loss to land, so a true here shows that
        // nothing observed the change.
        assertTrue(NetworkState.isConnected());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> statistics() throws Exception {
        // The DataStore sits behind a Kotlin lazy delegate in a static field, so get(null) returns
        // the Lazy and getValue builds or returns the store.
        Field delegate = LaunchStatistics.class.getDeclaredField("dataStore$delegate");
        delegate.setAccessible(true);
        DataStore<Preferences> store = (DataStore<Preferences>) ((Lazy<?>) delegate.get(null)).getValue();
        // runBlocking over FlowKt.first takes the current snapshot of the store's data; the lambda
        // is the suspend block in its (scope, continuation) form.
        Preferences preferences = (Preferences) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> FlowKt.first(store.getData(), continuation));
        Map<String, Object> out = new HashMap<>();
        // Keys are flattened to their names so tests can look them up by plain strings.
        preferences.asMap().forEach((key, value) -> out.put(key.getName(), value));
        return out;
    }

    private static void settle(String key) throws Exception {
        // Polls up to 100 times with 50 ms sleeps (about five seconds), idling the main looper
        // each round so that work posted there can finish; if the key never shows up it returns
        // quietly and leaves the caller's assertion to fail.
        for (int i = 0; i < 100 && !statistics().containsKey(key); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aForegroundCountsALaunchOncePerHalfHourAndItsTimeIsAddedWhenTheAppLeaves() throws Exception {
        launch();
        settle("TOTAL_LAUNCH_COUNT");
        Map<String, Object> first = statistics();
        // The count is kept so it can be compared after the app returns to the front.
        int launches = (Integer) first.get("TOTAL_LAUNCH_COUNT");
        assertTrue(launches >= 1);
        assertTrue((Integer) first.get("DAILY_LAUNCH_COUNT") >= 1);
        assertNotNull(LaunchStatistics.firstLaunchTimeBlocking());
        // The blocking accessor must return the same value that is stored under
        // FIRST_LAUNCH_TIMEINMILLIS.
        assertEquals(first.get("FIRST_LAUNCH_TIMEINMILLIS"), LaunchStatistics.firstLaunchTimeBlocking());

        home();
        // Leaving the foreground is what writes the session time, so the test waits for that key.
        settle("TOTAL_SESSION_SECONDS");
        assertTrue(statistics().containsKey("TOTAL_SESSION_SECONDS"));
        // restart().resume() brings the same activity back, and away is cleared so that leave
        // sends it home again.
        game.restart().resume();
        away = false;
        ShadowLooper.idleMainLooper();
        // The sleep and the second idle give any write triggered by the resume time to land before
        // the count is compared.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // A return within seconds falls inside the half hour, so the total launch count must not
        // have moved.
        assertEquals(launches, statistics().get("TOTAL_LAUNCH_COUNT"));
        assertFalse(statistics().isEmpty());
    }
}
