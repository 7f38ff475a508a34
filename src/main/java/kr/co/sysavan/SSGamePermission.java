/*
 * Answers native permission requests. The request type selects the Android permission, its current
 * grant state is checked, and the outcome goes back to native code through
 * nativeRequestPermissionResult on the GL queue. When the permission is not granted and automation
 * mode is off, the request goes to PermissionRequester on the activity's lifecycle scope and this
 * method reports nothing itself. A weak reference to a PermissionDelegate is kept for
 * module-internal access, so holding it does not keep the delegate alive.
 */
package kr.co.sysavan;

import android.app.Activity;
import android.os.Build;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.Unit;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;
import app.market.AppContext;
import app.permission.PermissionChecker;
import app.permission.PermissionDelegate;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import app.startup.PermissionRequester;

import java.lang.ref.WeakReference;

import kr.co.sysavan.ssgamelib.SharedGLQueue;

import org.cocos2dx.lib.Cocos2dxActivity;

public final class SSGamePermission {

    public static final SSGamePermission INSTANCE = new SSGamePermission();

    /**
     * Native callback that takes the caller's reason code and two grant flags; this class passes
     * the same granted value for both.
     */
    public final native void nativeRequestPermissionResult(int reason, boolean isGranted, boolean nonDenied);

    /**
     * Starts as an empty weak reference, so get() returns null until a delegate is set.
     */
    public static WeakReference<PermissionDelegate> permissionDelegate;

    static {
        permissionDelegate = new WeakReference<>(null);
    }

    private SSGamePermission() {

    }

    private final CoroutineScope getMainScope() {

        CoroutineScope mainScope = null;
        Cocos2dxActivity activity = Cocos2dxActivity.getActivity();
        if (activity != null) {
            mainScope = LifecycleOwnerKt.getLifecycleScope(activity);
        }

        return mainScope;
    }

    public final WeakReference<PermissionDelegate> getPermissionDelegate$ssgamelib_release() {

        return permissionDelegate;
    }

    /**
     * Type 0 keeps the given permission name, 1 uses the camera permission, 2 and 3 use external
     * storage write, and any other type throws. Example: type 2, not granted, with automationMode
     * false launches a PermissionRequester; the same call with automationMode true reports false
     * to native code at once.
     */
    public static final void requestPermission(int reason, int permissionType, String permission, boolean automationMode) {

        String permissionName = permission;
        boolean throwIsStorage = automationMode;

        Intrinsics.checkNotNullParameter(permissionName, "customPermission");

        if (permissionType == 1) {
            permissionName = "android.permission.CAMERA";
        } else if (permissionType == 2 || permissionType == 3) {
            permissionName = "android.permission.WRITE_EXTERNAL_STORAGE";
        } else {
            if (permissionType != 0) {
                throw new IllegalStateException("Unknown RequestPermissionType");
            }
        }

        // The BooleanRef gives the lambda below a mutable holder, and PermissionRequester receives
        // the same object.
        BooleanRef isGranted = new BooleanRef();
        isGranted.element = PermissionChecker.isGranted(permissionName);

        boolean isAndroid10 = Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
        // On newer Android versions a storage permission that the manifest does not request counts as granted
        if (isAndroid10 == true && permissionType == 3 && isGranted.element == false) {

            Object objResultExnull;
            Object objCreate = null;
            try {
                // 4096 is PackageManager.GET_PERMISSIONS, which fills requestedPermissions. A null
                // array or any thrown error becomes an empty array, and an empty array makes the
                // permission count as granted.
                objCreate = AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 4096).requestedPermissions;
                if (objCreate == null) {
                    objCreate = new String[0];
                }
            } catch (Throwable th) {
                objCreate = ResultKt.createFailure(th);
            }
            objResultExnull = objCreate instanceof String[] ? objCreate : new String[0];

            Object listOfRequiredPermissions = objResultExnull;
            if (ArraysKt.contains((String[])listOfRequiredPermissions, permissionName) != true) {
                isGranted.element = true;
            }
        }

        // If there is no activity scope, the method returns without any native callback.
        if (isGranted.element != true && throwIsStorage != true) {
            CoroutineScope mainScope = INSTANCE.getMainScope();
            if (mainScope != null) {
                PermissionRequester requester = new PermissionRequester(permissionName, isGranted, reason);
                BuildersKt.launch(mainScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, completion) -> requester.run((kotlin.coroutines.Continuation) completion));
            }
            return;
        }

        // Reached when the permission is granted or automation mode is on; the result is posted to
        // the GL queue rather than called directly.
        SharedGLQueue.INSTANCE.enqueue(() -> {
            SSGamePermission.INSTANCE.nativeRequestPermissionResult(reason, isGranted.element, isGranted.element);
            return Unit.INSTANCE;
        });
    }

    public final void setPermissionDelegate$ssgamelib_release(WeakReference<PermissionDelegate> ref) {

        Intrinsics.checkNotNullParameter(ref, "<set-?>");
        permissionDelegate = ref;
    }

    /**
     * checkNotNull throws when there is no current activity.
     */
    public static final boolean shouldShowRequestPermissionRationale(String permission) {

        Activity activity = Cocos2dxActivity.getActivity();
        Intrinsics.checkNotNull(activity);

        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
