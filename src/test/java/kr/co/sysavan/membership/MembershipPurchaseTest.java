package kr.co.sysavan.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.auth.PidAuthManager;
import app.billing.PurchaseKit;
import app.market.ActivityHolder;
import app.market.AppContext;

import com.android.billingclient.api.StandInStore;

import kr.co.sysavan.cocos2dx.common.MembershipProxy;

import membership.core.Scheduler;

import net.openid.appauth.AuthState;
import net.openid.appauth.GrantTypeValues;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

import org.cocos2dx.lib.Device;
import org.cocos2dx.lib.MembershipServer;
import org.cocos2dx.lib.NativeCalls;
import org.cocos2dx.lib.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Purchase, restore, sync and owned items (J20), called as the engine calls MembershipProxy after
 * the program's own start: the store is the Play Billing stand-in (unpaid unless a test pays),
 * the membership server the stand-in server's.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipPurchaseTest {

    private static final String PURCHASE_INAPP = "MembershipProxy.nativeSendOwnedItems(6, ";
    private static final String PURCHASE_SUBSCRIPTION = "MembershipProxy.nativeSendOwnedItems(7, ";
    private static final String RESTORE = "MembershipProxy.nativeSendOwnedItems(8, ";
    private static final String SYNC_OWNED = "MembershipProxy.nativeSendOwnedItems(9, ";
    private static final String GET_OWNED = "MembershipProxy.nativeSendOwnedItems(10, ";

    private Activity activity;
    private Application firstApp;
    private java.lang.ref.WeakReference<Activity> firstActivity;

    @Before
    public void start() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // AppContext and the current activity keep the process's first ones (as on a device):
        // pointed at this test's, and given back after it.
        firstApp = AppContext.application;
        firstActivity = ActivityHolder.activityRef;
        AppContext.application = app;
        AppContext.context = app;
        Device.start(app);
        activity = Device.launch(app).get();
        ActivityHolder.activityRef = new java.lang.ref.WeakReference<>(activity);
        // the membership context (and its owned-items cache) is made once per process: emptied, as
        // a first start finds it
        Scheduler.membershipContext.getUseCase().clearCache();
        NativeCalls.clear();
    }

    @After
    public void giveBack() {
        StandInStore.setPaid(false);
        // the sign-in lives in memory for the process: signed out again
        PidAuthManager.saveAuthState(new AuthState());
        membershipServerDown(false);
        AppContext.application = firstApp;
        AppContext.context = firstApp;
        ActivityHolder.activityRef = firstActivity;
    }

    /** The engine call that arrived starting with the prefix, waiting for it. */
    private static String awaitEngine(String prefix) {
        await(() -> NativeCalls.all().stream().anyMatch(c -> c.startsWith(prefix)));
        List<String> calls = NativeCalls.all();
        NativeCalls.clear();
        return calls.stream().filter(c -> c.startsWith(prefix)).findFirst().get();
    }

    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
        ShadowLooper.idleMainLooper();
    }

    /** Pays from now on, and gives the app the store's key to check the purchases it sells. */
    static void pay() {
        StandInStore.setPaid(true);
        PurchaseKit.BASE_64_ENCODED_PUBLIC_KEY = StandInStore.publicKey();
    }

    /** Signs a user in as a finished login leaves it: an authorized state with tokens, saved. */
    static void signIn(String accessToken) {
        TokenRequest request = new TokenRequest.Builder(PidAuthManager.pidConfig.createConfig(), PidAuthManager.pidConfig.getAppId())
                .setGrantType(GrantTypeValues.REFRESH_TOKEN)
                .setRefreshToken("refresh-" + accessToken)
                .build();
        AuthState state = new AuthState(PidAuthManager.pidConfig.createConfig());
        state.update(new TokenResponse.Builder(request).setTokenType("Bearer").setAccessToken(accessToken)
                .setRefreshToken("refresh-" + accessToken).build(), null);
        PidAuthManager.saveAuthState(state);
    }

    /** Takes the membership server down (both its hosts) or brings it up. */
    private static void membershipServerDown(boolean down) {
        StandInServer.down("membership.company.example", down);
        StandInServer.down("membership-test.company.example", down);
    }

    @Test
    public void aPurchaseInTheUnpaidStoreReachesTheEngineAsAFailure() {
        MembershipProxy.purchase(MembershipProxy.ItemType.NONCONSUMABLE.ordinal(), "numbers_unpaid");
        assertEquals(PURCHASE_INAPP + "[], false)", awaitEngine(PURCHASE_INAPP));
        MembershipProxy.purchase(MembershipProxy.ItemType.SUBSCRIPTION.ordinal(), "numbers_unpaid_subs");
        assertEquals(PURCHASE_SUBSCRIPTION + "[], false)", awaitEngine(PURCHASE_SUBSCRIPTION));
        assertFalse(MembershipServer.registered().contains("numbers_unpaid"));
    }

    @Test
    public void aPaidPurchaseIsRegisteredAndThenOwnedAndRestored() throws Exception {
        pay();
        MembershipProxy.purchase(MembershipProxy.ItemType.NONCONSUMABLE.ordinal(), "numbers_paid");
        assertEquals(PURCHASE_INAPP + "[numbers_paid], true)", awaitEngine(PURCHASE_INAPP));
        assertTrue(MembershipServer.registered().contains("numbers_paid"));

        java.lang.reflect.Method getOwnedItems = MembershipProxy.class.getDeclaredMethod("getOwnedItems");
        getOwnedItems.setAccessible(true);
        getOwnedItems.invoke(null);
        assertEquals(GET_OWNED + "[numbers_paid], true)", awaitEngine(GET_OWNED));

        java.lang.reflect.Method restore = MembershipProxy.class.getDeclaredMethod("restore", boolean.class);
        restore.setAccessible(true);
        restore.invoke(null, false);
        assertTrue(awaitEngine(RESTORE).matches(".*numbers_paid.*, true\\)"));
    }

    @Test
    public void syncAnswersTheSignedInUsersOwnedItemsFromTheServerUnderTheProgressOverlay() {
        signIn("user-sync");
        pay();
        MembershipProxy.purchase(MembershipProxy.ItemType.SUBSCRIPTION.ordinal(), "numbers_subs");
        assertEquals(PURCHASE_SUBSCRIPTION + "[numbers_subs], true)", awaitEngine(PURCHASE_SUBSCRIPTION));

        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        List<View> shown = new ArrayList<>();
        root.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override public void onChildViewAdded(View parent, View child) { shown.add(child); }
            @Override public void onChildViewRemoved(View parent, View child) { }
        });
        MembershipProxy.syncOwnedItems(true);
        assertTrue(awaitEngine(SYNC_OWNED).matches(".*numbers_subs.*, true\\)"));
        // the progress overlay was shown over the game, and is gone
        assertTrue(((ViewGroup) shown.get(0)).getChildAt(0) instanceof ProgressBar);
        assertEquals(null, shown.get(0).getParent());
    }

    @Test
    public void withTheServerDownAPaidPurchaseFailsAndSyncFallsBackUntilItIsUp() {
        signIn("user-down");
        pay();
        membershipServerDown(true);
        MembershipProxy.purchase(MembershipProxy.ItemType.SUBSCRIPTION.ordinal(), "numbers_down");
        assertEquals(PURCHASE_SUBSCRIPTION + "[], false)", awaitEngine(PURCHASE_SUBSCRIPTION));
        // a failed sync reports what the app holds (nothing yet), as a success
        MembershipProxy.syncOwnedItems(false);
        assertEquals(SYNC_OWNED + "[], true)", awaitEngine(SYNC_OWNED));

        membershipServerDown(false);
        MembershipProxy.syncOwnedItems(false);
        assertTrue(awaitEngine(SYNC_OWNED).matches(".*numbers_down.*, true\\)"));
    }
}
