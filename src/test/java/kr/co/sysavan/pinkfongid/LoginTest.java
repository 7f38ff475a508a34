/*
 * Tests sign-in, sign-up, sign-out, token refresh, the legal pages and sharing login values with
 * sibling apps, making the calls the engine makes on MembershipProxy. The test keeps its own stack
 * of the app's activities: open starts an app activity or, for any other package, records the page
 * the browser would show, and step moves the looper, pops a finished activity, hands its result to
 * the one below and opens whatever was started. settle, await and awaitEngine repeat step;
 * awaitEngine returns the first engine call with a prefix and clears the log. The sign-in state
 * belongs to the process, so each test signs out first and restores AppContext afterwards.
 */
package kr.co.sysavan.pinkfongid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.auth.PidAuthManager;
import app.auth.PidPreferences;
import app.market.AppContext;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import kr.co.sysavan.cocos2dx.common.MembershipProxy;

import net.openid.appauth.AuthState;
import net.openid.appauth.GrantTypeValues;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

import org.cocos2dx.lib.AuthServer;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Device;
import org.cocos2dx.lib.NativeCalls;
import org.cocos2dx.lib.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in (J19, J26), the legal pages (J22) and the login values shared with sibling apps (J29),
 * called as the engine calls MembershipProxy after the program's own start. The sign-in service is
 * the stand-in server's (AuthServer); the browser is the device stand-in's, and the test is the user
 * in it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The result for check-authorized: after the prefix come the account id (empty when signed
     * out) and a flag.
     */
    private static final String CHECK_AUTHORIZED = "MembershipProxy.nativeSendMembershipResult(1, ";
    /**
     * The app's own provider for sharing login values; sibling apps query it.
     */
    private static final Uri SHARED = Uri.parse("content://kr.co.sysavan.torveno123numbers.pidassp/keyvalue_v1");

    private Application app;
    /**
     * The application AppContext held before this test, put back in giveBack.
     */
    private Application firstApp;
    /** The app's activities, bottom first, and the request each was started for a result with. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Filled in open and read in step, so a finished activity's result goes back to the activity
     * that asked for it.
     */
    private final Map<Activity, Intent> requests = new HashMap<>();
    /** The page the browser was last asked to open. */
    private Uri page;

    @Before
    public void start() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // AppContext keeps the process's first application (as on a device): pointed at this test's
        firstApp = AppContext.application;
        AppContext.application = app;
        AppContext.context = app;
        Device.start(app);
        stack.add(Device.launch(app));
        // the sign-in lives in memory for the process: each test starts signed out
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> PidAuthManager.INSTANCE.logout(false, done));
        // and no sign-in launched in the last two seconds (a second launch within two is dropped)
        PidAuthManager.expiryTime = 0L;
        settle();
        // Clearing after settle keeps start-up calls out of every test's awaitEngine.
        NativeCalls.clear();
    }

    @After
    public void giveBack() {
        // token requests still under way finish on the main thread (the sign-in state is the process's)
        settle();
        // Undoes any calling uid set by callingSibling, so later provider calls come from the app
        // itself.
        ShadowBinder.reset();
        AppContext.application = firstApp;
        AppContext.context = firstApp;
    }

    @Test
    public void signInReportsTheUserUntilSignOut() throws Exception {
        MembershipProxy.signIn();
        settle();
        // The first sign-in step must send the browser to the app's login page on the sign-in
        // service.
        assertTrue(page.toString(), page.toString().startsWith("https://pid.example/androidproxy/kr.co.sysavan.torveno123numbers/login?"));
        // The address AuthServer.signIn gives for the login page is opened as a VIEW intent, as
        // the browser would after the user signs in; it resolves to an app activity.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse(AuthServer.signIn(page.toString()))));
        assertEquals(CHECK_AUTHORIZED + AuthServer.ACCOUNT_ID + ", true)", awaitEngine(CHECK_AUTHORIZED));
        MembershipProxy.checkAuthorized();
        // A second check, with no new sign-in, must report the same account.
        assertEquals(CHECK_AUTHORIZED + AuthServer.ACCOUNT_ID + ", true)", awaitEngine(CHECK_AUTHORIZED));

        MembershipProxy.signOut();
        // Sign-out reports result 4 with an empty id.
        assertEquals("MembershipProxy.nativeSendMembershipResult(4, , true)", awaitEngine("MembershipProxy.nativeSendMembershipResult(4, "));
        MembershipProxy.checkAuthorized();
        // After sign-out the check reports an empty account id.
        assertEquals(CHECK_AUTHORIZED + ", true)", awaitEngine(CHECK_AUTHORIZED));
    }

    @Test
    public void aClosedBrowserEndsTheSignUpSignedOut() {
        MembershipProxy.signUp();
        settle();
        // The sign-up page is the login page with go_signup=true.
        assertEquals("true", page.getQueryParameter("go_signup"));
        // the user closes the browser: AppAuth's activity comes back without a response
        stack.get(stack.size() - 1).pause().resume();
        assertEquals(CHECK_AUTHORIZED + "0, false)", awaitEngine(CHECK_AUTHORIZED));
        settle();
        // A closed browser shows no toast, unlike a refused code below.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCodeTheServerDidNotHandOutIsRefused() {
        MembershipProxy.signIn();
        settle();
        // The real state from the login page is kept and only the code is forged, so the failure
        // comes from the token exchange and not from a state mismatch.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getQueryParameter("redirect_uri") + "?code=forged&state="
                + page.getQueryParameter("state"))));
        assertEquals(CHECK_AUTHORIZED + "0, false)", awaitEngine(CHECK_AUTHORIZED));
        assertTrue(!PidAuthManager.hasRefreshToken());
        // the token endpoint refused the code: invalid_grant, AppAuth's token request error 2002
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Sign-in failed.\nErrorCode: 2002", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredTokenIsRefreshedForTheProfilePage() throws Exception {
        signIn();
        AuthState state = state();
        String expired = state.getAccessToken();
        // Marking the state as needing a refresh and saving it makes the app refresh before it
        // builds the profile page.
        state.setNeedsTokenRefresh(true);
        PidAuthManager.saveAuthState(state);
        MembershipProxy.myInfo();
        await(() -> page.getPath().endsWith("/profile"));
        assertNotEquals(expired, page.getQueryParameter("token"));
        // The server must accept the refreshed token in the profile page's address.
        assertEquals(200, ((HttpURLConnection) new URL(page.toString()).openConnection()).getResponseCode());
    }

    @Test
    public void aRefreshTokenTheServerRefusesClearsTheSignIn() throws Exception {
        signIn();
        // the user signs out elsewhere: the server ends this sign-in, and the access token expires
        AuthState state = state();
        HttpURLConnection logout = (HttpURLConnection) new URL("https://pid.example/oauth2/v1/logout/").openConnection();
        logout.setRequestProperty("Authorization", "Bearer " + state.getAccessToken());
        logout.setDoOutput(true);
        // With output enabled, closing the empty body sends the request as a POST.
        logout.getOutputStream().close();
        assertEquals(200, logout.getResponseCode());
        state.setNeedsTokenRefresh(true);
        PidAuthManager.saveAuthState(state);
        MembershipProxy.myInfo();
        // The refused refresh must make the app drop its refresh token.
        await(() -> !PidAuthManager.hasRefreshToken());
        MembershipProxy.checkAuthorized();
        // After that the check reports an empty account id.
        assertEquals(CHECK_AUTHORIZED + ", true)", awaitEngine(CHECK_AUTHORIZED));
    }

    @Test
    public void aRefreshThatKeepsTheRefreshTokenIsSavedAndKeepsIt() throws Exception {
        signIn();
        String refresh = state().getRefreshToken();
        // a server that does not rotate refresh tokens answers a refresh with a new access token only
        TokenRequest request = new TokenRequest.Builder(PidAuthManager.getPidConfig().createConfig(), PidAuthManager.getPidConfig().getAppId())
                .setGrantType(GrantTypeValues.REFRESH_TOKEN).setRefreshToken(refresh).build();
        // No refresh token is set in this response.
        TokenResponse response = new TokenResponse.Builder(request).setTokenType("Bearer").setAccessToken("refreshed-access").build();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> PidAuthManager.INSTANCE.exchangeTokens(response, null, done));
        assertEquals("refreshed-access", state().getAccessToken());
        assertEquals(refresh, state().getRefreshToken());
        assertEquals(refresh, PidPreferences.INSTANCE.getAllPrefs().getAsString("REFRESH_TOKEN"));
    }

    @Test
    public void theLegalPagesOpenInTheBrowser() {
        MembershipProxy.privacyKo();
        settle();
        // privacyKo opens the Korean privacy page in the browser.
        assertEquals("https://www.studio.example/ko/privacy/", page.toString());
    }

    @Test
    public void theSharedValuesGoToTrustedSiblingsOnlyAndTheNewestWins() throws Exception {
        // Installed first with a signature that differs from the app's, so callingSibling keeps
        // that signature.
        sibling("example.stranger", new Signature("0c0c"));
        callingSibling("example.stranger");
        // A caller signed differently gets no cursor from the share provider.
        assertNull(app.getContentResolver().query(SHARED, null, null, null, null));
        // A package signed as the app is gets a cursor.
        callingSibling("kr.co.sysavan.sibling");
        try (Cursor cursor = app.getContentResolver().query(SHARED, null, null, null, null)) {
            assertNotNull(cursor);
        }
        ShadowBinder.reset();

        // the sibling signed in later: its values win
        Robolectric.setupContentProvider(Sibling.class, "kr.co.sysavan.sibling.pidassp");
        // Once ensureQrReady returns, the values the app holds must be the sibling's: its user id
        // and its refresh token.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> PidAuthManager.INSTANCE.ensureQrReady(done));
        assertEquals("2002", PidAuthManager.currentUserId);
        assertEquals("sibling-refresh", state().getRefreshToken());
    }

    /** The sign-in state as the app keeps it. */
    private static AuthState state() {
        try {
            // The state is read back from the preference the app saves it under; a JSON error is
            // turned into a test failure.
            return AuthState.jsonDeserialize(PidAuthManager.INSTANCE.getPrefs().getString("state", "{}"));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** A sibling app's share provider, signed in after this app was. */
    public static final class Sibling extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row is a key in column k and its value in column v.
            MatrixCursor cursor = new MatrixCursor(new String[] {"k", "v"});
            cursor.addRow(new Object[] {"REFRESH_TOKEN", "sibling-refresh"});
            cursor.addRow(new Object[] {"USERID", 2002L});
            // The update time is the time of the query, so it is later than this app's own
            // sign-in.
            cursor.addRow(new Object[] {"__UPDATE_TIME__", System.currentTimeMillis()});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return uri; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** The share provider is called from a sibling app (signed as this app is, unless installed otherwise). */
    private void callingSibling(String packageName) {
        // The app and, below, any newly installed sibling get this same signature.
        Signature ours = new Signature("0a0a");
        sign(app.getPackageName(), ours);
        // A package installed earlier keeps the signature it was installed with.
        if (shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(packageName) == null) {
            sibling(packageName, ours);
        }
        // The binder's calling uid and the name mapped to it make the provider see the call as
        // coming from packageName.
        ShadowBinder.setCallingUid(4321);
        shadowOf(app.getPackageManager()).setNameForUid(4321, packageName);
    }

    private void sibling(String packageName, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Installs the package, then gives it an activity with a filter for the share action, so a
        // lookup of activities handling that action finds it.
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName filter = new ComponentName(packageName, packageName + ".Filter");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(filter);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(filter, new IntentFilter("kr.co.sysavan.action.PIDASSP"));
        sign(packageName, signature);
    }

    private void sign(String packageName, Signature signature) {
        // The package must already be installed, since the signing info is set on its stored
        // package info.
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signing).setSignatures(new Signature[] {signature});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(packageName).signingInfo = signing;
    }

    private void signIn() throws Exception {
        MembershipProxy.signIn();
        settle();
        open(new Intent(Intent.ACTION_VIEW, Uri.parse(AuthServer.signIn(page.toString()))));
        awaitEngine(CHECK_AUTHORIZED);
    }

    /** An activity of the app comes up (one started for a result reports back when it finishes); the rest opens in the browser. */
    private void open(Intent intent) {
        // Any intent that resolves outside the app's package is taken as a browser page: it is
        // recorded, not started.
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        if (!component.getPackageName().equals(app.getPackageName())) {
            page = intent.getData();
            return;
        }
        for (ActivityController<? extends Activity> running : stack) {
            // With CLEAR_TOP, an activity of the same class already on the stack gets the intent
            // as a new intent and no new instance is made.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && running.get().getClass().getName().equals(component.getClassName())) {
                running.pause().newIntent(intent).resume();
                return;
            }
        }
        // The activity that started this one is the top of the stack, before the new one is
        // pushed.
        Activity caller = stack.get(stack.size() - 1).get();
        ActivityController<? extends Activity> controller;
        try {
            // The intent gets the resolved component, so the activity is built for exactly that
            // class.
            controller = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent.setComponent(component));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // The caller's queue of for-result starts is drained until one equals this intent by
        // filterEquals; that request is kept so step can return the result.
        for (ShadowActivity.IntentForResult asked; (asked = shadowOf(caller).getNextStartedActivityForResult()) != null; ) {
            if (asked.intent.filterEquals(intent)) {
                requests.put(controller.get(), asked.intent);
                break;
            }
        }
        stack.add(controller);
        // setup takes the new activity through create, start and resume.
        controller.setup();
    }

    /** One turn of the device: due work runs, a finished activity reports back, a started one comes up. */
    private void step() {
        // Each turn moves the looper 50 ms, so settle covers one second of looper time and await
        // at most 12.5 seconds.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Cocos2dxHelper.waitForGLThread();
        Activity top = stack.get(stack.size() - 1).get();
        // Only the top activity is checked, one per turn; a finished one is popped and destroyed
        // before its result goes to the new top.
        if (top.isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            Intent request = requests.remove(top);
            if (request != null) {
                shadowOf(stack.get(stack.size() - 1).get()).receiveResult(request, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            }
        }
        // Starts made through the application are opened in the next turn, either as an app
        // activity or as a browser page.
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null) {
            open(started);
        }
        try {
            // The real sleep gives network answers, which arrive on other threads, time to come
            // in.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private void settle() {
        for (int i = 0; i < 20; i++) {
            step();
        }
    }

    private void await(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            step();
        }
        // On timeout the test fails with "timed out" instead of going on with a wrong state.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The engine call that arrived starting with the prefix, waiting for it. */
    private String awaitEngine(String prefix) {
        await(() -> NativeCalls.all().stream().anyMatch(c -> String.valueOf(c).startsWith(prefix)));
        // The first matching call is returned and the whole log is cleared, so the next
        // awaitEngine waits for a new call.
        String call = NativeCalls.all().stream().map(String::valueOf).filter(c -> c.startsWith(prefix)).findFirst().get();
        NativeCalls.clear();
        return call;
    }
}
