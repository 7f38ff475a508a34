/*
 * Verifies the endpoint registrations the push client sends. After the server and the app start,
 * the test searches the requests the server recorded since the test began. It looks for one to
 * /api/v3/endpoint/ carrying a given token and checks its fields. A new token from
 * FirebaseMessaging.newToken brings a second registration with update_session_time false.
 */
package kr.co.sysavan.sspush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import org.cocos2dx.lib.Device;
import org.cocos2dx.lib.PushServer;
import org.cocos2dx.lib.StandInServer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The push client registers the device's token with the push server at start and when the token changes. */
@RunWith(RobolectricTestRunner.class)
public class PushEndpointTest {

    /**
     * The request is sent off the test thread, so this polls up to 100 times, 50 ms apart. from
     * skips requests recorded before this test, so earlier registrations with the same token
     * cannot match. It returns the first match's body and fails if none arrives.
     */
    private static JSONObject registration(String token, int from) throws Exception {
        for (int i = 0; i < 100; i++) {
            List<PushServer.Received> all = PushServer.received();
            for (PushServer.Received received : all.subList(from, all.size())) {
                if (received.path.equals("/api/v3/endpoint/") && token.equals(received.body.optString("token"))) {
                    return received.body;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no endpoint registration with token " + token);
    }

    @Test
    public void theTokenIsRegisteredAtStartAndAgainWhenItChanges() throws Exception {
        StandInServer.start();
        // Counting first marks where this test's requests begin in the server's shared log.
        int before = PushServer.received().size();
        Application app = RuntimeEnvironment.getApplication();
        Device.start(app);
        Device.launch(app);
        ShadowLooper.idleMainLooper();
        JSONObject atStart = registration(FirebaseMessaging.TOKEN, before);
        assertEquals("fcm", atStart.getString("push_type"));
        assertEquals("torveno123numbers_googlemarket", atStart.getString("cms_id"));
        assertEquals("kr.co.sysavan.torveno123numbers", atStart.getString("package_name"));
        // Thirty-six characters is the length of a UUID in its usual hyphenated text form.
        assertEquals(36, atStart.getString("udid").length());
        assertTrue(atStart.getBoolean("update_session_time"));

        FirebaseMessaging.newToken(app, "renewed-token").join(5000);
        assertEquals(false, registration("renewed-token", before).getBoolean("update_session_time"));
    }
}
