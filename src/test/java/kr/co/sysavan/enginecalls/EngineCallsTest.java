/*
 * Calls the engine-facing statics for properties, utilities, app launching, message boxes,
 * permissions and the device id. It checks what they hand to the engine through NativeCalls and
 * the intents and dialogs they start. Setup points both AppContext holders and ActivityHolder at
 * this test's application and a freshly launched activity, and saves the first ones for giveBack
 * to restore. engine() runs the main looper and the GL thread and returns the recorded calls as
 * one string, so most tests compare against a bracketed list. nextStarted finds started
 * activities, and answer plays the user's reply to the last permission dialog back into the
 * activity.
 */
package kr.co.sysavan.enginecalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import java.util.concurrent.atomic.AtomicReference;

import app.market.ActivityHolder;
import app.market.AppContext;

import kr.co.sysavan.SSGameAppLaunch;
import kr.co.sysavan.SSGameMsgBox;
import kr.co.sysavan.SSGamePermission;
import kr.co.sysavan.SSGameProperty;
import kr.co.sysavan.SSGameUtils;
import kr.co.sysavan.cocos2dx.common.HostClientProxy;
import kr.co.sysavan.sscore.SSUDID;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.NativeCalls;
import org.cocos2dx.lib.Device;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The engine's most used JNI statics, called as the engine calls them after the
 * program's own start: properties, utilities, app launch, message box, permissions, device id.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineCallsTest {

    /**
     * Reassigned when a test relaunches the game; nextStarted and answer read its current value.
     */
    private Activity activity;

    /**
     * The process's first application and activity reference, which giveBack puts back after each
     * test.
     */
    private Application firstApp;
    private java.lang.ref.WeakReference<Activity> firstActivity;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric makes a new Application for each test in one class loader; AppContext keeps
        // the first for the process (as on a device), so it is pointed at this test's one, and
        // given back after the test.
        firstApp = AppContext.application;
        firstActivity = ActivityHolder.activityRef;
        AppContext.application = app;
        AppContext.context = app;
        // The appsupport package keeps its own application holder, so it is set alongside the
        // other one.
        kr.co.sysavan.appsupport.AppContext.setApp(app);
        activity = Device.launch(app).get();
        // so is the current activity, which the first Application's lifecycle callbacks keep
        ActivityHolder.activityRef = new java.lang.ref.WeakReference<>(activity);
        // Message-box state is reset and the record cleared so that earlier boxes and setup calls
        // do not leak into expectations.
        SSGameMsgBox.reset();
        NativeCalls.clear();
    }

    @org.junit.After
    public void giveBack() {
        AppContext.application = firstApp;
        AppContext.context = firstApp;
        kr.co.sysavan.appsupport.AppContext.setApp(firstApp);
        ActivityHolder.activityRef = firstActivity;
    }

    private static String engine() {
        // Runs posted main-thread work first and then waits for the GL thread before reading, so
        // the string holds every result so far, for example [] when nothing arrived.
        ShadowLooper.idleMainLooper();
        Cocos2dxHelper.waitForGLThread();
        return NativeCalls.all().toString();
    }

    private Intent nextStarted() {
        // A start may be recorded on the application or on the activity, depending on which
        // context started it; the application is checked first, and null comes back when neither
        // has one.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started != null ? started : shadowOf(activity).getNextStartedActivity();
    }

    private void answer(boolean grant) {
        // Answers only the most recent request; an earlier unanswered one is not replayed.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The permission state is changed first so that the results read back below through
        // checkSelfPermission match the answer given.
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked.requestedPermissions);
        }
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(asked.requestedPermissions[i]);
        }
        // the permission dialog's result, as Android hands it back to the activity that asked
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode,
                Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                        asked.requestedPermissions).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    // J7
    @Test
    public void propertiesAreKeptEncryptedAsGameActivitySetsThemUp() {
        // This only checks that the key does not appear as plain text among the stored
        // preferences.
        SSGameProperty.setInt("score", 7);
        assertEquals(7, SSGameProperty.getInt("score", 0));
        String stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("SSPreferrence", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(stored, stored.contains("score"));
    }

    @Test
    public void propertyTypesFallBackToTheirDefaults() {
        SSGameProperty.setString("word", "yes");
        // A string stored under word is read back by getInt and getDouble as the given default,
        // while getBool gives false even with a true default.
        assertEquals(3, SSGameProperty.getInt("word", 3));
        assertFalse(SSGameProperty.getBool("word", true));
        assertEquals(1.5, SSGameProperty.getDouble("word", 1.5), 0);
        SSGameProperty.setDouble("half", 0.5);
        assertEquals(0.5, SSGameProperty.getDouble("half", 0), 0);
        // The empty key behaves as an ordinary key: it gives the default before a set and the
        // stored value after one.
        assertEquals("none", SSGameProperty.getString("", "none"));
        SSGameProperty.setString("", "empty key");
        assertEquals("empty key", SSGameProperty.getString("", "none"));
    }

    // J8
    @Test
    public void utilitiesAnswerTheEngine() throws Exception {
        // 2592000 seconds is 30 × 86400, so the 14-digit stamp moves 30 days and keeps its time of
        // day; in the next call the last six digits, 000000 and 000130, differ by one minute
        // thirty, which is 90 seconds.
        assertEquals("20240131120000", SSGameUtils.getTimeWithDelta("20240101120000", 2592000));
        assertEquals(90, SSGameUtils.getElapsedTimeInSec("20240101000000", "20240101000130"));
        assertEquals("1.0.0", SSGameUtils.getAppVersion());
        assertEquals(SSGameUtils.getUniqueDeviceId(), SSUDID.getSSUDID());

        // The page is opened by starting an activity that carries the URL as its data.
        SSGameUtils.openWebPage("https://example.com/page");
        assertEquals("https://example.com/page", nextStarted().getDataString());

        // The mail is an ACTION_SEND intent whose first recipient is a fixed support address, and
        // its body is the given text followed by a dashed separator and app details that include
        // the version.
        assertTrue(SSGameUtils.sendCSEmail("", "", "It broke", true));
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("cs@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("It broke\n\n--------\nAppName: ") && body.contains("Version: 1.0.0"));

        // terminateApp finishes the current game activity.
        SSGameUtils.terminateApp();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeHelpersKeepFractionsAndAnswerBadInputAsWritten() {
        double now = SSGameUtils.timeFrom1970();
        // The value is in seconds with a fraction and must lie within five seconds of the wall
        // clock.
        assertTrue(Math.abs(now - System.currentTimeMillis() / 1000.0) < 5);
        // An unparsable stamp yields an empty string, or 0 elapsed seconds, and a start later than
        // the end gives a negative count, here −90.
        assertEquals("", SSGameUtils.getTimeWithDelta("not a time", 5));
        assertEquals(0, SSGameUtils.getElapsedTimeInSec("x", "20240101000000"));
        assertEquals(-90, SSGameUtils.getElapsedTimeInSec("20240101000130", "20240101000000"));
    }

    // J9
    @Test
    public void installAppOpensTheStorePageWithUtmParameters() {
        // In the referrer, %3D is = and %26 is &, so it decodes to utm_source=app_ plus a package
        // name, then utm_medium=banner and utm_campaign=spring; the intent is also bound to the
        // store app's package.
        assertTrue(SSGameAppLaunch.installApp("googlemarket", "com.example.other", "banner", "spring"));
        // engine() runs the main looper before the started intent is looked up.
        engine();
        Intent store = nextStarted();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.other&referrer="
                + "utm_source%3Dapp_kr.co.sysavan.torveno123numbers%26utm_medium%3Dbanner%26utm_campaign%3Dspring",
                store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void otherAppsAreFoundAndRunByPackageOrScheme() {
        String self = RuntimeEnvironment.getApplication().getPackageName();
        // The app's own package is found even with an empty scheme, while an absent package with
        // an absent scheme is not.
        assertTrue(SSGameAppLaunch.isInstalled(self, ""));
        assertFalse(SSGameAppLaunch.isInstalled("com.example.absent", "absent://x"));
        // getProperPkgName gives the package back when it is installed, and an empty string when
        // neither the package nor the scheme is found.
        assertEquals(self, SSGameAppLaunch.getProperPkgName(self, "absent://x"));
        assertEquals("", SSGameAppLaunch.getProperPkgName("com.example.absent", "absent://x"));

        // runApp answers true for a package not installed here and starts an intent carrying the
        // scheme URI as data and the package as its target.
        assertTrue(SSGameAppLaunch.runApp("com.example.other", "other://open"));
        engine();
        Intent run = nextStarted();
        assertEquals("other://open", run.getDataString());
        assertEquals("com.example.other", run.getPackage());
    }

    // J10
    @Test
    public void aPressedButtonReachesTheEngineWithItsIdAndTheMessageId() {
        // Buttons are numbered in the order added: Yes is 0, Maybe is 1 and No is 2.
        SSGameMsgBox.addBtn("Yes");
        SSGameMsgBox.addBtn("Maybe");
        SSGameMsgBox.addBtn("No");
        SSGameMsgBox.showMsgBox("Title", "Hello", 9, 42);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With three buttons, No sits on the negative button, so the engine gets 2 together with
        // the message id 42.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("[SSGameMsgBox.onSSGameMsgBoxResult(2, 42)]", engine());
    }

    @Test
    public void buttonsKeepTheirOrderAndDuplicatesAndCancelsAreAnsweredAsWritten() {
        SSGameMsgBox.addBtn("Yes");
        SSGameMsgBox.addBtn("Maybe");
        SSGameMsgBox.addBtn("No");
        SSGameMsgBox.showMsgBox("T", "M", 9, 1);
        // The same box is asked for twice, yet only one result arrives after the click below.
        SSGameMsgBox.showMsgBox("T", "M", 9, 1);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Maybe", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // Maybe sits on the neutral button and reports 1.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals("[SSGameMsgBox.onSSGameMsgBoxResult(1, 1)]", engine());

        NativeCalls.clear();
        // After reset only Yes and No exist, so the negative button is No and now reports 1.
        SSGameMsgBox.reset();
        SSGameMsgBox.addBtn("Yes");
        SSGameMsgBox.addBtn("No");
        SSGameMsgBox.showMsgBox("T", "M", 9, 2);
        ShadowLooper.idleMainLooper();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SSGameMsgBox.showMsgBox("T", "M", 9, 3);
        ShadowLooper.idleMainLooper();
        // Cancelling reports the third showMsgBox argument, 9, as the button id, with message id
        // 3.
        ShadowDialog.getLatestDialog().cancel();
        assertEquals("[SSGameMsgBox.onSSGameMsgBoxResult(1, 2), SSGameMsgBox.onSSGameMsgBoxResult(9, 3)]", engine());
    }

    @Test
    public void aBoxAskedWhileNoGameActivityIsUpIsShownWhenAskedAgain() throws Exception {
        // the game's activity is gone: the box cannot be shown
        Device.launch(RuntimeEnvironment.getApplication()).pause().stop().destroy();
        SSGameMsgBox.addBtn("OK");
        SSGameMsgBox.showMsgBox("T", "M", 9, 5);
        ShadowLooper.idleMainLooper();
        // it comes back, and the engine asks for the same box again
        activity = Device.launch(RuntimeEnvironment.getApplication()).get();
        ActivityHolder.activityRef = new java.lang.ref.WeakReference<>(activity);
        NativeCalls.clear();
        // The same box asked for again after the relaunch is shown, and its cancel reports 9 with
        // message id 5.
        SSGameMsgBox.showMsgBox("T", "M", 9, 5);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("no box shown", dialog != null && dialog.isShowing());
        dialog.cancel();
        assertEquals("[SSGameMsgBox.onSSGameMsgBoxResult(9, 5)]", engine());
    }

    @Test
    public void anInputBoxHandsBackTheTypedText() {
        SSGameMsgBox.addBtn("OK");
        SSGameMsgBox.showMsgInputBox("Name", "Type it", 5, 7);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(kr.co.sysavan.torveno123numbers.R.id.editTextDialogUserInput)).setText("Kim");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK reports button 0, message id 7 and the typed text.
        assertEquals("[SSGameMsgBox.onSSGameMsgInputBoxResult(0, 7, Kim)]", engine());
    }

    // J11
    @Test
    public void requestPermissionAsksAndReportsTheAnswer() {
        // Type 1 asks for the camera permission although no name is given, and the result arrives
        // only after answer replays the dialog.
        SSGamePermission.requestPermission(5, 1, "", false);
        ShadowLooper.idleMainLooper();
        assertEquals("android.permission.CAMERA", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        answer(true);
        assertEquals("[SSGamePermission.nativeRequestPermissionResult(5, true, true)]", engine());

        // a second request of the activity waits for the user's answer too
        NativeCalls.clear();
        // Type 0 asks for the named permission, and the engine hears nothing until the request is
        // answered, as the [] shows.
        SSGamePermission.requestPermission(8, 0, "android.permission.POST_NOTIFICATIONS", false);
        assertEquals("[]", engine());
        answer(false);
        // A denial makes the first flag false while the second stays true.
        assertEquals("[SSGamePermission.nativeRequestPermissionResult(8, false, true)]", engine());
    }

    @Test
    public void permissionResultCodesFollowTheRequestType() {
        // Type 2 with true answers at once with two false flags and shows no dialog.
        SSGamePermission.requestPermission(3, 2, "", true);
        assertEquals("[SSGamePermission.nativeRequestPermissionResult(3, false, false)]", engine());

        NativeCalls.clear();
        SSGamePermission.requestPermission(4, 0, "android.permission.WRITE_EXTERNAL_STORAGE", false);
        ShadowLooper.idleMainLooper();
        answer(false);
        assertEquals("[SSGamePermission.nativeRequestPermissionResult(4, false, true)]", engine());

        NativeCalls.clear();
        // With the camera already granted, type 1 answers true at once, with no dialog to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        SSGamePermission.requestPermission(6, 1, "", false);
        assertEquals("[SSGamePermission.nativeRequestPermissionResult(6, true, true)]", engine());

        try {
            // An unknown type, here 9, throws instead of reporting to the engine.
            SSGamePermission.requestPermission(7, 9, "", false);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Unknown RequestPermissionType", e.getMessage());
        }
    }

    // J2 check_permission
    @Test
    public void checkPermissionAsksTheTwoListsAndAnswersSuccessAll() {
        // A client message with no payload starts the check; a single answer(true) grants every
        // permission in the last request and yields SUCCESS_ALL.
        HostClientProxy.onMessageFromClient("check_permission", null);
        ShadowLooper.idleMainLooper();
        answer(true);
        assertEquals("[HostClientProxy.nativeSendMessageToClient(check_permission, SUCCESS_ALL)]", engine());
    }

    // J18
    @Test
    public void theDeviceIdIsSteadyAndAlsoHandedOutAsync() throws Exception {
        // The id is valid and the same on a second call, and the async form hands the same value
        // to its callback, which is polled for up to 100 × 50 ms.
        String udid = SSUDID.getSSUDID();
        assertTrue(udid, SSUDID.isValidUdid(udid));
        assertEquals(udid, SSUDID.getSSUDID());
        AtomicReference<String> async = new AtomicReference<>();
        SSUDID.getSSUDIDAsync(async::set);
        for (int i = 0; i < 100 && async.get() == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(udid, async.get());
    }

    @Test
    public void theDeviceIdIsServedToSiblingAppsByTheAppsOwnProvider() {
        String udid = SSUDID.getSSUDID();
        // The app's own provider answers a query for the key path with a row holding the key and
        // then the id, which equals getSSUDID.
        android.database.Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                android.net.Uri.parse("content://kr.co.sysavan.torveno123numbers.ssipdp/ss_keyvalue_v1/SSUDID.ssudid"),
                null, null, null, null);
        assertTrue(cursor.moveToNext());
        assertEquals("SSUDID.ssudid", cursor.getString(0));
        assertEquals(udid, cursor.getString(1));
    }

    @Test
    public void udidValidity() {
        // Hyphenated ids pass, such as ab-9 and the UUID-shaped one, while abc and abcd_1234 are
        // rejected.
        assertTrue(SSUDID.isValidUdid("ab-9"));
        assertFalse(SSUDID.isValidUdid("abc"));
        assertFalse(SSUDID.isValidUdid(""));
        assertFalse(SSUDID.isValidUdid("abcd_1234"));
        assertTrue(SSUDID.isValidUdid("3ca151fd-615b-4e80-9ecc-e8ab69a37118"));
    }
}
