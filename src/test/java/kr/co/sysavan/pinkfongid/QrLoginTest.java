/*
 * Tests the QR sign-in and subscription screens against the device-code server run by
 * StandInServer, which each test drives through DeviceAuthServer. Each test builds a screen, waits
 * until it shows a code, then has the server approve, deny, expire or slow down, and checks what
 * the screen does. run moves the main looper by a fixed step each turn and sleeps real time
 * between turns, so the app's timers and the server's wall clock both advance. DeviceAuthServer's
 * expiry and poll interval are static and changed by some tests, so they are reset after each
 * test.
 */
package kr.co.sysavan.pinkfongid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.auth.PidAuthManager;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kr.co.sysavan.torveno123numbers.R;

import org.cocos2dx.lib.Device;
import org.cocos2dx.lib.DeviceAuthServer;
import org.cocos2dx.lib.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** J28: the QR (device code) login and subscription screens against the device-auth stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {

    @Before
    public void startTheApp() throws Exception {
        StandInServer.start();
        Device.launch(RuntimeEnvironment.getApplication());
    }

    @After
    public void resetTheServer() {
        // The values set here are the ones the other tests expect: a 300 s expiry and a 5 s poll
        // interval.
        DeviceAuthServer.expiresIn = 300;
        DeviceAuthServer.interval = 5;
    }

    @Test
    public void approvingTheCodeSignsInAndClosesTheScreen() throws Exception {
        Activity screen = Robolectric.buildActivity(PIDQRLoginActivity.class).setup().get();
        String code = shownCode(screen);
        assertNotNull(((ImageView) screen.findViewById(R.id.qr_image)).getDrawable());
        // The countdown starts at the server's 300 s expiry.
        assertEquals("300", ((TextView) screen.findViewById(R.id.timer_text)).getText().toString());

        DeviceAuthServer.decide("approve", code);
        // Steps of one second of looper time give the screen's polling time to pick up the
        // approval.
        run(1000, screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(PidAuthManager.hasRefreshToken());
    }

    @Test
    public void aDeniedCodeShowsTheRetryState() throws Exception {
        Activity screen = Robolectric.buildActivity(PIDQRSubscriptionActivity.class).setup().get();
        // Waiting for the QR image means the code has been registered before the server is told to
        // deny.
        run(0, () -> ((ImageView) screen.findViewById(R.id.pid_qr_subscription_image)).getDrawable() != null);
        DeviceAuthServer.decide("deny", null);
        run(1000, () -> retryShown(screen, R.id.pid_qr_subscription_error));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anExpiredCodeShowsRetryAndRetryRegistersANewCode() throws Exception {
        // A code that lasts 2 s, polled every second, so it expires within a few turns.
        DeviceAuthServer.expiresIn = 2;
        DeviceAuthServer.interval = 1;
        Activity screen = Robolectric.buildActivity(PIDQRLoginActivity.class).setup().get();
        String first = shownCode(screen);
        // the countdown and the server both go by the wall clock
        run(250, () -> {
            sleep(250);
            return retryShown(screen, R.id.error_group);
        });

        // The code registered on retry lasts 300 s again and does not expire during the check.
        DeviceAuthServer.expiresIn = 300;
        screen.findViewById(R.id.retry_button).performClick();
        run(0, () -> !retryShown(screen, R.id.error_group) && !codeText(screen).equals(first));
        // Nine characters: four letters, a dash and four letters.
        assertEquals(9, codeText(screen).length());
    }

    @Test
    public void slowDownAddsFiveSecondsToThePollInterval() throws Exception {
        Activity screen = Robolectric.buildActivity(PIDQRLoginActivity.class).setup().get();
        shownCode(screen);
        // The number of answers so far, so the next poll's answer can be found by its index.
        int before = DeviceAuthServer.answers().size();
        // polled five seconds later by the app's clock but at once by the server's: too soon
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        run(0, () -> DeviceAuthServer.answers().size() == before + 1);
        assertEquals("slow_down", DeviceAuthServer.answers().get(before));

        // the app takes the answer; its next poll comes ten seconds later, not five
        sleep(300);
        ShadowLooper.idleMainLooper();
        // 9.5 s after the answer: a poll every 5 s would have been sent by now, a poll every 10 s
        // not yet.
        ShadowLooper.idleMainLooper(9500, TimeUnit.MILLISECONDS);
        sleep(300);
        ShadowLooper.idleMainLooper();
        // No new answer yet, so the app did not poll again within the 9.5 s.
        assertEquals(before + 1, DeviceAuthServer.answers().size());
        // Further 100 ms steps past the 10 s mark bring the next poll.
        run(100, () -> DeviceAuthServer.answers().size() == before + 2);
    }

    private static String shownCode(Activity screen) {
        // Waits until the code text has the form of four capitals, a dash and four capitals.
        run(0, () -> codeText(screen).matches("[A-Z]{4}-[A-Z]{4}"));
        return codeText(screen);
    }

    private static String codeText(Activity screen) {
        return ((TextView) screen.findViewById(R.id.user_code)).getText().toString();
    }

    private static boolean retryShown(Activity screen, int errorGroup) {
        return screen.findViewById(errorGroup).getVisibility() == View.VISIBLE;
    }

    /** Runs the main looper (advancing its clock by stepMs a turn) until done, while the network answers. */
    private static void run(long stepMs, BooleanSupplier done) {
        // At most 400 turns, each followed by a 25 ms real sleep; the failure lists the server's
        // answers so far.
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return;
            }
            sleep(25);
        }
        throw new AssertionError("not reached; server answered " + Arrays.toString(DeviceAuthServer.answers().toArray()));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt ends the test with an unchecked exception, since the callers declare
            // none.
            throw new IllegalStateException(e);
        }
    }
}
