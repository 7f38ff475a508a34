/*
 * Robolectric tests that boot the app through Device as Android would, checking the application
 * and launcher activity classes and the environment JSON recorded by NativeCalls at start. They
 * then send client messages through HostClientProxy and check that a toast appears and that the
 * keep-screen-on window flag is set and later cleared.
 */
package kr.co.sysavan.torveno123numbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.WindowManager;

import kr.co.sysavan.cocos2dx.common.HostClientProxy;

import org.cocos2dx.lib.NativeCalls;
import org.cocos2dx.lib.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The program's start as Android runs it: the manifest's application, then its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Each test starts the device with the manifest's application, then takes the activity
     * Device.launch builds.
     */
    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.start(app);
        return Device.launch(app).get();
    }

    @Test
    public void startsTheGameAndHandsTheEngineItsEnvironment() throws Exception {
        // Clearing first means the assertion sees only this launch's calls, so the list must hold
        // exactly one getEnvJson call.
        NativeCalls.clear();
        Activity activity = launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertTrue(activity instanceof GameActivity);
        assertEquals("[Cocos2dxActivity.getEnvJson({\"cmsid\":\"torveno123numbers_googlemarket\","
                + "\"marketid\":\"kr.co.sysavan.torveno123numbers\",\"publishstore\":\"googlemarket\"})]",
                NativeCalls.all().toString());
    }

    @Test
    public void clientMessagesShowAToastAndKeepTheScreenOn() throws Exception {
        Activity activity = launch();
        HostClientProxy.onMessageFromClient("toast", "hello");
        // Idling the main looper runs what the message posted before the latest toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        HostClientProxy.onMessageFromClient("MOVIE_MODE", "true");
        ShadowLooper.idleMainLooper();
        // Ten idle minutes pass while movie mode is on; the flag must still be set after them.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MINUTES);
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The key is sent in lower case here, so this step also covers a lower-case key turning
        // the mode off.
        HostClientProxy.onMessageFromClient("movie_mode", "false");
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.MINUTES);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
