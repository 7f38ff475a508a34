/*
 * Checks the first-run push consent flow started by SSGamePush.registerServiceAtFirstTime. It asks
 * for POST_NOTIFICATIONS on the launched activity, and the test answers by setting the grant on
 * the shadow application and calling onRequestPermissionsResult itself. After a grant, a marketing
 * consent dialog follows only under a Korean locale. Its positive button stores the answer, and a
 * second dialog confirms it. The request is made once per process, so a later call leaves the
 * recorded request unchanged.
 */
package kr.co.sysavan.sspush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import kr.co.sysavan.SSGamePush;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** SSGamePush.registerServiceAtFirstTime: the notification permission, asked once a process. */
@RunWith(RobolectricTestRunner.class)
public class PushConsentTest {

    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return Device.launch(app).get();
    }

    /**
     * Alternates draining the main looper and waiting for the GL thread five times, so work passed
     * from one thread to the other and back has run before asserting.
     */
    private static void settle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            Cocos2dxHelper.waitForGLThread();
        }
    }

    @Test
    public void thePermissionIsAskedOnceAndOutsideKoreaNoConsentDialogFollows() throws Exception {
        Activity activity = launch();
        SSGamePush.registerServiceAtFirstTime();
        settle();
        // getLastRequestedPermission is null when nothing was asked, so assertNotNull shows the
        // call did ask.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        assertArrayEquals(new String[] {"android.permission.POST_NOTIFICATIONS"}, asked.requestedPermissions);

        // The grant is set before the result callback, so any permission check made during the
        // callback sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        settle();
        // the marketing consent is asked in Korea only (the default locale here is en-US)
        assertNull(ShadowDialog.getLatestDialog());

        // asked once a process: a second call asks nothing
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked.requestedPermissions);
        SSGamePush.registerServiceAtFirstTime();
        settle();
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());
    }

    // another SDK gives the test a sandbox of its own, so that AppConfig reads the Korean locale when it loads
    @Test
    @Config(sdk = 34, qualifiers = "ko-rKR")
    public void inKoreaTheMarketingConsentFollowsThePermissionAndTheAnswerIsConfirmed() throws Exception {
        Activity activity = launch();
        SSGamePush.registerServiceAtFirstTime();
        settle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        settle();
        // After the grant, the latest dialog is the consent AlertDialog; its text is read from the
        // standard message view.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("서비스와 관련된 할인 이벤트 안내,고객 혜택 정보를 받으시겠습니까?",
                ((TextView) consent.findViewById(android.R.id.message)).getText().toString());
        // Pressing the positive button accepts the consent; the next latest dialog is the
        // confirmation.
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // the confirmation reads the stored answer
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the ending of the confirmation message is fixed by this test, so endsWith is used.
        assertTrue(((TextView) result.findViewById(android.R.id.message)).getText().toString().endsWith("광고성 정보 알림 수신을 동의하셨습니다."));
    }
}
