/*
 * Base engine activity that connects the membership, camera, movie and permission helpers to a
 * Cocos2dx activity and reacts to messages from the client side. The constructor creates and
 * registers the permission delegate. onCreate then applies immersive mode and the keep-screen-on
 * timeout before calling initLibs, which makes this activity the HostClientProxy listener and
 * hands the placeholder view and launchers to the proxies. getEnvJson supplies store and device
 * details, and onMessageFromClient handles the toast, check_permission and movie_mode keys.
 */
package kr.co.sysavan.cocos2dx.common;

import kotlin.Lazy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.market.AppConfig;
import app.market.MarketLauncher;

import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultRegistry;
import androidx.lifecycle.LifecycleOwnerKt;

import app.permission.PermissionDelegate;

import app.coroutines2.PermissionCheckCoroutineKt;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import kr.co.sysavan.SSGamePermission;
import kr.co.sysavan.SSGameProperty;
import kr.co.sysavan.SSGamePush;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public abstract class SSGameLibActivity extends Cocos2dxActivity implements HostClientProxy.OnMessageFromClientListener {
    /**
     * Both are fixed by the constructor; getImmersiveMode can be overridden instead.
     */
    private final boolean immersiveMode;
    private final long timeMillisToKeepScreenOn;
    public final PermissionDelegate permissionDelegate;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getImmersiveMode()) {
            useImmersiveMode();
        }
        final long timeMillis = this.timeMillisToKeepScreenOn;
        // Zero or a negative value skips useKeepScreenOn entirely.
        if (timeMillis > 0) {
            useKeepScreenOn(timeMillis);
        }
        // Runs after super.onCreate; initLibs throws if mSurfaceViewPlaceHolder is still null at
        // that point.
        initLibs();
    }

    public boolean getImmersiveMode() {
        return this.immersiveMode;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        return glSurfaceView;
    }

    @Override
    public JSONObject getEnvJson() {
        try {
            JSONObject envJson = new JSONObject();
            AppConfig appConfig = AppConfig.INSTANCE;
            envJson.put("cmsid", AppConfig.getCmsId());
            String storeAppId = AppConfig.storeAppId;
            // An unset storeAppId throws, and the catch rethrows it unchanged instead of returning
            // a partial object.
            if (storeAppId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("storeAppId");
                throw null;
            }

            envJson.put("marketid", storeAppId);

            envJson.put("publishstore", MarketLauncher.currentMarket().marketId);

            // camera_enable is only ever added as "false"; a device with a camera gets no such
            // key.
            if (!this.getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
                envJson.put("camera_enable", "false");
            }
            return envJson;
        } catch (Throwable thrown) {
            // Checked JSON exceptions are passed on unchanged.
            throw sneakyThrow(thrown);
        }
    }

    private final void initLibs() {
        HostClientProxy.INSTANCE.setListener((HostClientProxy.OnMessageFromClientListener)this);
        MoviePlayerProxy.setPlaceHolder(this.mSurfaceViewPlaceHolder);
        ViewGroup placeHolder = this.mSurfaceViewPlaceHolder;
        Intrinsics.checkNotNullExpressionValue(placeHolder, "mSurfaceViewPlaceHolder");
        CameraProxy.setPlaceHolder(placeHolder);

        SSGameProperty.setEncryptMode(true);
        SSGamePush.setBadgeCnt(0);

        MembershipProxy.INSTANCE.registerMembershipProxyLaunchers(this);

        SSGamePermission permission = SSGamePermission.INSTANCE;
        // SSGamePermission holds the delegate weakly, while this activity's final field keeps it
        // reachable.
        permission.setPermissionDelegate$ssgamelib_release(new WeakReference<>(this.permissionDelegate));
    }

    @Override
    public void onMessageFromClient(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Keys match ignoring case; any other key is ignored.
        if ("toast".equalsIgnoreCase(key)) {
            Toast.makeText(this, value, Toast.LENGTH_SHORT).show();
        } else if ("check_permission".equalsIgnoreCase(key)) {
            BuildersKt.launch(
                    LifecycleOwnerKt.getLifecycleScope(this),
                    kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    kotlinx.coroutines.CoroutineStart.DEFAULT,
                    (scope, completion) -> PermissionCheckCoroutineKt.PermissionCheckCoroutine(this, (kotlin.coroutines.Continuation) completion)
            );
        } else if ("movie_mode".equalsIgnoreCase(key)) {
            // A value of "true" in any case calls the no-argument useKeepScreenOn; any other
            // value, null included, sets a five-minute timeout.
            if (StringsKt.equals(value, "true", true)) {
                this.useKeepScreenOn();
            } else {
                this.useKeepScreenOn(TimeUnit.MINUTES.toMillis(5L));
            }
        }
    }

    public SSGameLibActivity(boolean immersiveMode, long timeMillisToKeepScreenOn) {
        this.immersiveMode = immersiveMode;
        this.timeMillisToKeepScreenOn = timeMillisToKeepScreenOn;
        // The permission launcher is registered in the constructor, so it exists before onCreate
        // runs.
        ActivityResultRegistry activityResultRegistry = this.getActivityResultRegistry();
        Intrinsics.checkNotNullExpressionValue(activityResultRegistry, "<get-activityResultRegistry>(...)");
        PermissionDelegate delegate = new PermissionDelegate(activityResultRegistry);
        LifecycleOwnerKt.getLifecycleScope(this);
        delegate.launcher.register(this);
        this.permissionDelegate = delegate;
    }

    /**
     * Bit 0 of mask forces immersiveMode to true and bit 1 replaces the timeout with five minutes;
     * the no-argument constructor passes 3, giving immersive mode and 300000 ms.
     */
    public SSGameLibActivity(boolean immersiveMode, long timeMillisToKeepScreenOn, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 || immersiveMode,
                (mask & 2) != 0 ? TimeUnit.MINUTES.toMillis(5L) : timeMillisToKeepScreenOn);
    }

    public SSGameLibActivity() {
        this(false, 0L, 3, (DefaultConstructorMarker)null);
    }

    /**
     * Throws any Throwable without declaring it, since the cast is unchecked; nothing is ever
     * returned.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
