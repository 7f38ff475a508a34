/*
 * Exercises GameActivity's handling of engine messages. Input arrives through
 * HostClientProxy.onMessageFromClient or through new intents, and replies are read back from
 * NativeCalls, which records each native call as text. The @Before method launches the game, waits
 * for the ads helper's startup and then clears the recorded calls, so each test sees only its own
 * replies. settle alternates looper time with GL-thread waits so work handed between the two
 * threads finishes before assertions.
 */
package kr.co.sysavan.torveno123numbers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import kr.co.sysavan.cocos2dx.common.HostClientProxy;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.NativeCalls;
import org.cocos2dx.lib.Device;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** GameActivity's client messages: interstitial ads, remote config and the purchase deep link. */
@RunWith(RobolectricTestRunner.class)
public class GameMessagesTest {

    private ActivityController<? extends Activity> game;

    @Before
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        game = Device.launch(app);
        settle();
        // the ads SDK's start (on an IO thread) has ended, as it has before the engine's first messages
        for (int i = 0; i < 500 && !((GameActivity) game.get()).admobHelper.store.isCompleted(); i++) {
            Thread.sleep(10);
        }
        // Cleared last, so calls made during startup are dropped.
        NativeCalls.clear();
    }

    private static void settle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Cocos2dxHelper.waitForGLThread();
        }
    }

    /** The messages the client received, as "key, value". */
    private static List<String> toClient() {
        // A recorded call reads as the method name, its arguments and a closing parenthesis;
        // cutting the prefix and the last character leaves "showInterstitial_result, succ", for
        // example.
        String prefix = "HostClientProxy.nativeSendMessageToClient(";
        return NativeCalls.all().stream().map(String::valueOf).filter(c -> c.startsWith(prefix))
                .map(c -> c.substring(prefix.length(), c.length() - 1)).collect(Collectors.toList());
    }

    @Test
    public void aPreloadedInterstitialIsShown() {
        HostClientProxy.onMessageFromClient("preloadInterstitial", null);
        HostClientProxy.onMessageFromClient("showInterstitial", null);
        settle();
        assertEquals(List.of("showInterstitial_result, succ"), toClient());
    }

    @Test
    public void aShowWithNothingPreloadedFailsAndStartsALoad() {
        // With nothing preloaded, the first show fails but starts a load, so the second show,
        // after settling, succeeds.
        HostClientProxy.onMessageFromClient("showInterstitial", null);
        settle();
        HostClientProxy.onMessageFromClient("showInterstitial", null);
        settle();
        assertEquals(List.of("showInterstitial_result, fail", "showInterstitial_result, succ"), toClient());
    }

    @Test
    public void aShowWhileOneIsShowingFailsAndKeepsItsAd() {
        // The second preload and show arrive while the first ad is still on screen (it is
        // dismissed on the main thread's next turn): the new ad is refused, not taken.
        HostClientProxy.onMessageFromClient("preloadInterstitial", null);
        HostClientProxy.onMessageFromClient("showInterstitial", null);
        HostClientProxy.onMessageFromClient("preloadInterstitial", null);
        HostClientProxy.onMessageFromClient("showInterstitial", null);
        settle();
        // The refusal of the second show is reported before the first show's success.
        assertEquals(List.of("showInterstitial_result, fail", "showInterstitial_result, succ"), toClient());
        NativeCalls.clear();
        // The ad refused above was kept, so a show with no new preload succeeds.
        HostClientProxy.onMessageFromClient("showInterstitial", null);
        settle();
        assertEquals(List.of("showInterstitial_result, succ"), toClient());
    }

    @Test
    public void remoteConfigSendsTheFetchedValuesAndTheDefaultsOfTheOthers() {
        HostClientProxy.onMessageFromClient("fetchRemoteConfig", null);
        settle();
        // free_item_count and crm_url come from the stand-in's setting
        // (stubs/server/remoteconfig/values.properties); the other two are GameActivity's defaults.
        assertEquals(List.of("fetchRemoteConfig_result, free_item_count:5;ad_show_condition_for_click_count:2;"
                + "crm_index:1;crm_url:https://www.studio.example/crm"), toClient());
    }

    @Test
    public void aPurchaseOpenDeepLinkReachesTheClient() {
        // The action value reaches the client lowercased, under the key action.
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("torveno123numbers://open?action=PurchaseOpen")));
        settle();
        assertEquals(List.of("action, purchaseopen"), toClient());
    }

    @Test
    public void otherNewIntentsSendNothing() {
        // A different action, a link with no action and a non-VIEW intent each send nothing.
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("torveno123numbers://open?action=other")));
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("torveno123numbers://open")));
        game.newIntent(new Intent(Intent.ACTION_MAIN));
        settle();
        assertEquals(List.of(), toClient());
    }
}
