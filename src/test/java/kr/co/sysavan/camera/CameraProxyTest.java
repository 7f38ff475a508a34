/*
 * Drives the engine-side camera calls of CameraProxy on the test device's cameras and checks the
 * engine notifications they produce. Setup points the process-wide application context at this
 * test's application, grants the camera permission, launches the game activity and clears the
 * recorded native calls. Teardown ends the camera and restores the context. Each test calls the
 * static entry points in the order the engine does and lets queued work run through settle. It
 * then compares calls(), the recorded notifications with their CameraProxy. prefix cut off,
 * against the expected sequence.
 */
package kr.co.sysavan.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.ViewGroup;

import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.market.ActivityHolder;
import app.market.AppContext;

import kr.co.sysavan.cocos2dx.common.CameraPreviewView;
import kr.co.sysavan.cocos2dx.common.CameraProxy;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Device;
import org.cocos2dx.lib.NativeCalls;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

/** The engine's camera (CameraProxy), called as the engine calls it, on the device's two cameras. */
@RunWith(RobolectricTestRunner.class)
public class CameraProxyTest {

    /**
     * Only recorded native calls with this prefix count as camera notifications; calls() drops it
     * so expectations read like nativeNotifyOnCameraProxyState(2).
     */
    private static final String PROXY = "CameraProxy.";

    /**
     * Kept so endCamera can give the process its first application back after each test.
     */
    private Application processApplication;
    private ViewGroup placeHolder;

    @Before
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app keeps its context once per process; this test's application takes that place.
        processApplication = AppContext.application;
        AppContext.application = app;
        AppContext.context = app;
        Device.start(app);
        // the user has let the app use the camera
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        // ActivityHolder is pointed at the newly launched activity so code that asks for the
        // current activity finds this test's one.
        Activity game = Device.launch(app).get();
        ActivityHolder.activityRef = new java.lang.ref.WeakReference<>(game);
        // Read after launch, so it is the placeholder of this test's activity; the tests check
        // that the preview is added to it and removed from it.
        placeHolder = (ViewGroup) CameraProxy.placeHolder.get();
        // Work started by launch runs first, and the record is cleared afterwards so assertions
        // see only calls made by the test itself.
        settle(100);
        NativeCalls.clear();
    }

    @After
    public void endCamera() {
        // Ends the camera even when a test failed midway, and settles so its closing work finishes
        // before the context is swapped back.
        CameraProxy.endCamera();
        settle(100);
        AppContext.application = processApplication;
        AppContext.context = processApplication;
    }

    /** Lets the main looper, the IO threads and the GL queue run for the given time. */
    private static void settle(long ms) {
        // The loop runs ms/100 + 1 rounds: settle(100) runs two, settle(0) one. Each round
        // advances the main looper 100 ms, sleeps 20 ms of real time so background threads can
        // post results, runs what they posted, then waits for the GL thread.
        for (long passed = 0; passed <= ms; passed += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again instead of being swallowed.
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper();
            Cocos2dxHelper.waitForGLThread();
        }
    }

    /** Settles until the engine has heard the named callback (the picture is saved off the main thread). */
    private static void settleUntil(String callback) {
        // Gives up after 100 rounds without failing; the assertions that follow then show what did
        // arrive.
        for (int i = 0; i < 100 && calls().stream().noneMatch(c -> c.startsWith(callback)); i++) {
            settle(0);
        }
    }

    private static List<String> calls() {
        return NativeCalls.all().stream().map(String::valueOf).filter(c -> c.startsWith(PROXY))
                .map(c -> c.substring(PROXY.length())).collect(Collectors.toList());
    }

    @Test
    public void startCaptureAndRegisterToThePhotoAlbum() throws Exception {
        CameraProxy.initCamera(0.1f, 0.2f, 0.5f, 0.25f, false);
        CameraProxy.startCamera();
        settle(100);
        // Start-up must report exactly states 2 and 3, in that order, and put a CameraPreviewView
        // first in the placeholder.
        assertEquals(List.of("nativeNotifyOnCameraProxyState(2)", "nativeNotifyOnCameraProxyState(3)"), calls());
        assertTrue(placeHolder.getChildAt(0) instanceof CameraPreviewView);

        NativeCalls.clear();
        CameraProxy.capture("shot.jpg");
        settleUntil("nativeNotifyOnCameraProxyCaptureComplete");
        List<String> calls = calls();
        String complete = calls.get(calls.size() - 1);
        // complete reads like nativeNotifyOnCameraProxyCaptureComplete(shot.jpg, true,
        // /dir/x.jpg): the path starts six characters after "true, " and stops before the closing
        // bracket, and the next line checks the rest of the text.
        String path = complete.substring(complete.indexOf("true, ") + 6, complete.length() - 1);
        assertEquals("nativeNotifyOnCameraProxyCaptureComplete(shot.jpg, true, " + path + ")", complete);
        byte[] head = new byte[3];
        try (FileInputStream in = new FileInputStream(path)) {
            in.read(head);
        }
        // The first three bytes, printed as hex, must be the JPEG start-of-image marker followed
        // by a segment marker byte.
        assertEquals("ffd8ff", String.format("%02x%02x%02x", head[0], head[1], head[2]));

        NativeCalls.clear();
        // The saved path goes to the album, and the expected reply echoes that path with 0.
        CameraProxy.registerToPhotoAlbum(path, "Torveno");
        settle(100);
        assertEquals(List.of("nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(" + path + ", 0)"), calls());
        // One row in the primary external images collection shows the picture was added to the
        // media store.
        try (Cursor album = AppContext.getContext().getContentResolver().query(
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), null, null, null, null)) {
            assertEquals(1, album.getCount());
        }

        CameraProxy.endCamera();
        settle(100);
        // Ending removes the preview again and leaves the placeholder empty.
        assertEquals(0, placeHolder.getChildCount());
    }

    @Test
    public void aCaptureWithoutAnOpenCameraReportsFailure() {
        // the camera permission taken back: the device refuses to open the camera
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        // Setup granted the permission, so it is denied here before start for the open to fail.
        CameraProxy.initCamera(0f, 0f, 1f, 1f, false);
        CameraProxy.startCamera();
        settle(100);
        CameraProxy.capture("shot.jpg");
        settleUntil("nativeNotifyOnCameraProxyCaptureComplete");
        // Start fails through states 2, 8 and 4, and the later capture still answers, with false
        // and an empty path.
        assertEquals(List.of("nativeNotifyOnCameraProxyState(2)", "nativeNotifyOnCameraProxyState(8)",
                "nativeNotifyOnCameraProxyState(4)", "nativeNotifyOnCameraProxyCaptureComplete(shot.jpg, false, )"), calls());
    }

    @Test
    public void switchFaceTurnsFromTheBackToTheFrontCameraAndBack() {
        CameraProxy.initCamera(0f, 0f, 1f, 1f, false);
        CameraProxy.startCamera();
        settle(100);
        // The first start opens camera id 0.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        NativeCalls.clear();
        CameraProxy.switchFace();
        settle(100);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // Switching reports state 1 before the 2 and 3 of a start and opens id 1; a second switch
        // goes back to id 0.
        assertEquals(List.of("nativeNotifyOnCameraProxyState(1)", "nativeNotifyOnCameraProxyState(2)",
                "nativeNotifyOnCameraProxyState(3)"), calls());
        CameraProxy.switchFace();
        settle(100);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }
}
