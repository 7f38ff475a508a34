/*
 * Bridges native game code to Android camera control and photo-album saving through static entry
 * points on one shared singleton state. Camera commands (start, capture, switch, end) are launched
 * as coroutines in a main-thread scope and return at once. Calls back into native code are queued
 * on SharedGLQueue rather than made on the calling thread. initCamera turns fractional coordinates
 * into a pixel rectangle, so setPlaceHolder must be called before it. registerToPhotoAlbum copies
 * a file into public storage, using a DCIM folder below Android 10 and a MediaStore entry from
 * Android 10 on, and reports success or failure back to native code.
 */
package kr.co.sysavan.cocos2dx.common;

import kotlin.Unit;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import app.coroutines2.CreateCameraCoroutine;
import app.coroutines2.ReleaseCameraCoroutine;
import app.coroutines2.ScanFileCoroutine;
import app.coroutines2.SwitchCameraCoroutine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.util.Locale;

import kr.co.sysavan.ssgamelib.SharedGLQueue;

import app.market.AppContext;
import app.market.LazyConstants;
import app.market.Logger;
import app.market.LoggerKt;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import app.strings.StringUtils;

public final class CameraProxy {
    /**
     * Album-registration result codes: registerPhotoAlbumResultAction sends 0 when the copy was
     * published and 2 otherwise, and registerPhotoAlbumAction always sends 2.
     */
    public static final int CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_ERROR_UNKNOWN = 2;
    public static final int CAMERAPROXY_REGISTERPHOTOALBUM_RESULT_SUCCESS = 0;
    /**
     * Camera state codes carried by the int that notifyCameraProxyState forwards to native code.
     */
    public static final int CAMERAPROXY_STATE_ERROR_ANDROID_PERMISSION_DENIED = 8;
    public static final int CAMERAPROXY_STATE_ERROR_UNKNOWN = 7;
    public static final int CAMERAPROXY_STATE_NONE = 1;
    public static final int CAMERAPROXY_STATE_READY = 3;
    public static final int CAMERAPROXY_STATE_SHUTTERED = 5;
    public static final int CAMERAPROXY_STATE_WAITING_CAPTURE = 4;
    public static final int CAMERAPROXY_STATE_WAITING_START = 2;

    public static final CameraProxy INSTANCE = new CameraProxy();

    /**
     * May stay null; relayOnPause and relayOnResume do nothing while it is unset.
     */
    public static CameraHelper cameraHelper = null;

    /**
     * Pixel rectangle in placeholder coordinates, written by initCamera or setCameraRect; null
     * until one of them succeeds.
     */
    private static RectF cameraRect = null;
    private static boolean faceCameraStart = false;

    private static final Logger logger = LoggerKt.loggerFor(CameraProxy::configureLogger);

    /**
     * Held weakly so this singleton does not keep the view alive; starts empty, so initCamera is a
     * no-op until setPlaceHolder runs.
     */
    public static WeakReference<ViewGroup> placeHolder = new WeakReference<>(null);

    /**
     * MainScope runs launched coroutines on the Android main dispatcher, so every camera coroutine
     * below starts on the main thread.
     */
    private static final CoroutineScope mainScope = CoroutineScopeKt.MainScope();

    private CameraProxy() {
    }

    public final void setCameraRect(RectF cameraRect) {
        CameraProxy.cameraRect = cameraRect;
    }

    public final void setFaceCameraStart(boolean faceCameraStart) {
        CameraProxy.faceCameraStart = faceCameraStart;
    }

    // Logger configuration block; nothing is configured.
    private static final Unit configureLogger(Logger target) {
        Intrinsics.checkNotNullParameter(target, "$this$getLogger");
        return Unit.INSTANCE;
    }

    /**
     * Arguments are fractions of the placeholder's size: with a 1000x2000 view and x=0.1, y=0.2,
     * width=0.5, height=0.25 the rect is (100, 400, 600, 900). If the placeholder has been
     * collected or never set, neither the rect nor faceCameraStart changes.
     */
    public static final void initCamera(float x, float y, float width, float height, boolean faceCameraStart) {
        ViewGroup viewGroup = placeHolder.get();
        if (viewGroup != null) {
            cameraRect = new RectF(
                    viewGroup.getWidth() * x,
                    viewGroup.getHeight() * y,
                    viewGroup.getWidth() * (x + width),
                    viewGroup.getHeight() * (y + height)
            );
            CameraProxy.faceCameraStart = faceCameraStart;
        }
    }

    /**
     * Returns immediately; the capture runs later in mainScope on the main thread.
     */
    public static final void capture(String jpgFileName) {
        Intrinsics.checkNotNullParameter(jpgFileName, "jpgFileName");
        BuildersKt.launch(mainScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CameraCaptureAction(jpgFileName, 2, null));
    }

    public static final void endCamera() {
        BuildersKt.launch(mainScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ReleaseCameraCoroutine(2, null));
    }

    public static final void startCamera() {
        BuildersKt.launch(mainScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CreateCameraCoroutine(2, null));
    }

    public static final void switchFace() {
        BuildersKt.launch(mainScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SwitchCameraCoroutine(2, null));
    }

    /**
     * The native call runs when SharedGLQueue processes the entry, not on the caller's thread.
     */
    public static final void notifyCameraProxyState(int state) {
        SharedGLQueue.INSTANCE.enqueue(() -> notifyCameraProxyStateAction(state));
    }

    public static final void setPlaceHolder(ViewGroup vg) {
        Intrinsics.checkNotNullParameter(vg, "vg");
        placeHolder = new WeakReference<>(vg);
    }

    public static final native void nativeNotifyOnCameraProxyCaptureComplete(String fileName, boolean success, String message);

    public static final native void nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(String path, int result);

    public static final native void nativeNotifyOnCameraProxyState(int state);

    private static final Unit notifyCameraProxyStateAction(int state) {
        nativeNotifyOnCameraProxyState(state);
        return Unit.INSTANCE;
    }

    /**
     * Used only on the pre-Android-10 failure path, so it always reports result code 2.
     */
    private static final Unit registerPhotoAlbumAction(String path) {
        nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(path, 2);
        return Unit.INSTANCE;
    }

    public static final Unit registerPhotoAlbumResultAction(String path, Ref.BooleanRef registered) {
        nativeNotifyOnCameraProxyRegisterPhotoAlbumComplete(path, registered.element ? 0 : 2);
        return Unit.INSTANCE;
    }

    /**
     * Both paths prefix a millisecond timestamp to the file name, e.g. "shot.jpg" becomes
     * "12345_shot.jpg", so saving the same file twice gives distinct entries.
     */
    public static final void registerToPhotoAlbum(final String path, final String folderName) {
        Ref.BooleanRef registered;
        Object result;
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(folderName, "folderName");
        File file = new File(path);
        String displayName = System.currentTimeMillis() + "_" + file.getName();
        int sdkInt = Build.VERSION.SDK_INT;
        // Before Android 10 the file is copied into DCIM/<folderName> directly.
        if (sdkInt < Build.VERSION_CODES.Q) {
            File albumDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folderName);
            // The mkdirs result is ignored; the parent-exists check below catches a folder that
            // could not be made.
            albumDir.mkdirs();
            // A fresh timestamp is taken here; displayName above is used only by the Android 10+
            // path.
            String targetName = System.currentTimeMillis() + "_" + new File(path).getName();
            File targetFile = new File(albumDir, targetName);
            File sourceFile = new File(path);
            if (sourceFile.exists()) {
                File parentFile = targetFile.getParentFile();
                if (parentFile != null) {
                    if (!parentFile.exists()) {
                        Logger fileLogger = (Logger) LazyConstants.logger.getValue();
                        String message = StringUtils.concat("coptFile : not exist parent directory : ", parentFile.getPath());
                        fileLogger.error(message, null);
                    } else {
                        FileChannel inputChannel = null;
                        FileChannel outputChannel = null;
                        boolean copied = false;
                        try {
                            // Copies from position 0 for the source's full size in a single
                            // transferTo call.
                            inputChannel = new FileInputStream(sourceFile).getChannel();
                            outputChannel = new FileOutputStream(targetFile).getChannel();
                            inputChannel.transferTo(0L, inputChannel.size(), outputChannel);
                            copied = true;
                        } catch (Exception e) {
                            ((Logger) LazyConstants.logger.getValue()).error("", e);
                        } finally {
                            // Each channel is closed in its own try so a failure closing one still
                            // closes the other.
                            if (inputChannel != null) {
                                try {
                                    inputChannel.close();
                                } catch (Exception ignored) {
                                }
                            }
                            if (outputChannel != null) {
                                try {
                                    outputChannel.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        // On success the result report is left to ScanFileCoroutine and nothing is
                        // enqueued here; a missing source, missing parent or copy error falls
                        // through to the error report below.
                        if (copied) {
                            BuildersKt.launch(mainScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ScanFileCoroutine(targetFile, null));
                            return;
                        }
                    }
                }
            }
            SharedGLQueue.INSTANCE.enqueue(() -> registerPhotoAlbumAction(path));
            return;
        }

        // Android 10+: insert a pending MediaStore entry, copy the file into it, then publish it.
        String extension = ("." + FilesKt.getExtension(file)).toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(extension, "toLowerCase(...)");
        String mimeType = extension.equals(".jpg") || extension.equals(".jpeg") ? "image/jpeg" : extension.equals(".png") ? "image/png" : "image/jpeg";
        ContentResolver contentResolver = AppContext.getContext().getContentResolver();
        Intrinsics.checkNotNullExpressionValue(contentResolver, "getContentResolver(...)");
        ContentValues contentValues = new ContentValues();
        contentValues.put("_display_name", displayName);
        contentValues.put("mime_type", mimeType);
        contentValues.put("relative_path", Environment.DIRECTORY_PICTURES + File.separator + folderName);
        // A pending entry stays hidden from other apps until is_pending is reset to 0 after the
        // copy.
        contentValues.put("is_pending", (Integer) 1);
        // Insert errors are caught and stored in result, so a failed insert leaves uri null and
        // the method reports failure without throwing.
        try {
            result = contentResolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues);
        } catch (Throwable e) {
            result = e;
        }
        Uri uri = (Uri) (result instanceof Throwable ? null : result);
        // Stays false unless the copy and the publishing update both finish; the enqueued lambda
        // reads it to choose code 0 or 2.
        registered = new Ref.BooleanRef();

        if (uri != null) {
            try {
                FileInputStream inputStream = new FileInputStream(file);
                try {
                    OutputStream outputStream = contentResolver.openOutputStream(uri);
                    if (outputStream != null) {
                        try {
                            // Copies with an 8192-byte buffer.
                            ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
                        } catch (Throwable copyError) {
                            // closeFinally closes the stream while keeping the copy error as the
                            // primary exception, which is rethrown to the outer catch.
                            CloseableKt.closeFinally(outputStream, copyError);
                            throw copyError;
                        }
                        outputStream.close();
                    }
                } catch (Throwable streamError) {
                    CloseableKt.closeFinally(inputStream, streamError);
                    throw streamError;
                }
                inputStream.close();
                contentValues.clear();
                contentValues.put("is_pending", (Integer) 0);
                contentResolver.update(uri, contentValues, null, null);
                registered.element = true;
                result = Unit.INSTANCE;
            } catch (Throwable e) {
                result = e;
            }
            // Any failure after the insert deletes the pending entry so no half-written image is
            // left; a failing delete is only logged.
            Throwable error = result instanceof Throwable ? (Throwable) result : null;
            if (error != null) {
                logger.error("", error);
                Object deleteResult;
                try {
                    deleteResult = contentResolver.delete(uri, null, null);
                } catch (Throwable e) {
                    deleteResult = e;
                }
                Throwable deleteError = deleteResult instanceof Throwable ? (Throwable) deleteResult : null;
                if (deleteError != null) {
                    logger.error("", deleteError);
                }
            }
        }
        // Reached on every Android 10+ outcome, including a failed insert.
        SharedGLQueue.INSTANCE.enqueue(() -> registerPhotoAlbumResultAction(path, registered));
    }

    /**
     * Lifecycle relays are forwarded only when a camera helper is set.
     */
    public static final void relayOnPause() {
        CameraHelper cameraHelper2 = cameraHelper;
        if (cameraHelper2 != null) {
            cameraHelper2.relayOnPause();
        }
    }

    public static final void relayOnResume() {
        CameraHelper cameraHelper2 = cameraHelper;
        if (cameraHelper2 != null) {
            // The surface format is set translucent before the helper resumes.
            Cocos2dxGLSurfaceView.setFormatTranslucent();
            cameraHelper2.relayOnResume();
        }
    }

    public final boolean getFaceCameraStart() {
        return faceCameraStart;
    }

    public final RectF getCameraRect() {
        return cameraRect;
    }
}
