/*
 * Calls the static methods the engine reaches through JNI and checks what the Java side sends
 * back. NativeCalls records each native call made toward the engine, and setUp clears it so each
 * test sees only its own calls. The property tests run SSGameProperty in plain and encrypted mode
 * against the SSPreferrence SharedPreferences file.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import kr.co.sysavan.cocos2dx.common.HostClientProxy;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.NativeCalls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The JNI statics as the engine calls them; answers reach the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EngineBridgeTest {

    @Before
    public void setUp() {
        NativeCalls.clear();
    }

    @Test
    public void sendMessageToClientReachesTheEngineOnTheGLThread() {
        // The message is delivered on the GL thread, so waitForGLThread lets it run before the
        // recorded calls are read.
        HostClientProxy.sendMessageToClient("showInterstitial_result", "succ");
        Cocos2dxHelper.waitForGLThread();
        assertEquals("[HostClientProxy.nativeSendMessageToClient(showInterstitial_result, succ)]",
                NativeCalls.all().toString());
    }

    @Test
    public void propertiesReadBackWhatWasSetInBothModes() {
        for (boolean encrypt : new boolean[] {false, true}) {
            // Each value type is written and read back in the same mode, once in plain and once in
            // encrypted mode.
            SSGameProperty.setEncryptMode(encrypt);
            SSGameProperty.setBool("b", true);
            SSGameProperty.setInt("i", 42);
            SSGameProperty.setDouble("d", 2.5);
            SSGameProperty.setString("s", "hello");
            assertTrue(SSGameProperty.getBool("b", false));
            assertEquals(42, SSGameProperty.getInt("i", 0));
            assertEquals(2.5, SSGameProperty.getDouble("d", 0), 0);
            assertEquals("hello", SSGameProperty.getString("s", ""));
            // A key that was never set returns the given default.
            assertEquals("none", SSGameProperty.getString("missing", "none"));
        }
    }

    @Test
    public void encryptedEntriesHideTheirKeysAndValuesAndDependOnTheSeed() {
        SSGameProperty.setEncryptMode(true);
        // The seed given here is 20 characters long.
        SSGameProperty.setEncryptSeed("0123456789abcdefXYZW");
        SSGameProperty.setString("score", "100");
        String stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("SSPreferrence", Context.MODE_PRIVATE).getAll().toString();
        // The raw contents of the preferences file contain neither the key nor the value.
        assertTrue(stored, !stored.contains("score") && !stored.contains("100"));
        // only the first 16 characters of a seed count
        SSGameProperty.setEncryptSeed("0123456789abcdef");
        // Reading with only the first 16 characters of the earlier seed recovers the value, so the
        // last four characters played no part.
        assertEquals("100", SSGameProperty.getString("score", ""));
        SSGameProperty.setEncryptSeed("another seed");
        // Under a different seed the stored entry is not recovered, and the call returns the
        // default.
        assertEquals("", SSGameProperty.getString("score", ""));
        SSGameProperty.setEncryptMode(false);
        // Plain mode does not see the encrypted entry at all, so the default comes back.
        assertEquals("plain", SSGameProperty.getString("score", "plain"));
    }
}
