/*
 * Device and window helpers. They convert dp to pixels using a lazily computed density, and
 * measure the screen with or without navigation-bar and cutout insets (WindowMetrics on API 30+,
 * the display or the activity's visible frame before that). They also rewrite http URLs to https
 * except for one authority, decide tablet and television form factors, and hide the system bars
 * for immersive display. The methods are independent of each other; the only state they share is
 * the density Lazy, which is computed on first use.
 */
package app.market;

import android.app.Activity;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.WindowMetrics;

import android.util.Size;

import androidx.core.content.ContextCompat;

import app.invalidation.LazyProvider;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class DeviceUtils {
    /**
     * Read once when the class loads; it equals Build.VERSION.SDK_INT for the life of the process.
     */
    public static final int sdkVersion = Build.VERSION.SDK_INT;
    public static final Lazy density;

    static {
        // LazyKt.lazy defers LazyProvider(9) until density.getValue() is first called, so loading
        // this class does not compute the density.
        LazyProvider provider = new LazyProvider(9);
        density = LazyKt.lazy(provider);
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel by adding 0.5 before the int cast truncates. With density
        // 2.75 and 10dp: 27.5 + 0.5 = 28.0, giving 28. The cast truncates toward zero, so -10dp
        // gives -27.5 + 0.5 = -27.0, giving -27 rather than -28.
        return (int) ((((Number) density.getValue()).floatValue() * dp) + 0.5d);
    }

    /**
     * Returns the width and height in pixels. When excludeInsets is true, API 30+ subtracts
     * navigation-bar and cutout insets from the window bounds, while older versions use the
     * activity's visible frame or the display's getSize.
     */
    public static final Size getScreenSize(Context context, boolean excludeInsets) {
        Point point;
        Object systemService = ContextCompat.getSystemService(context, WindowManager.class);
        // Throws if no WindowManager service can be obtained from this context.
        Intrinsics.checkNotNull(systemService);
        WindowManager windowManager = (WindowManager) systemService;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics currentWindowMetrics = windowManager.getCurrentWindowMetrics();
            Intrinsics.checkNotNullExpressionValue(currentWindowMetrics, "getCurrentWindowMetrics(...)");
            WindowInsets windowInsets = currentWindowMetrics.getWindowInsets();
            Intrinsics.checkNotNullExpressionValue(windowInsets, "getWindowInsets(...)");
            // Only navigation bars and the display cutout are in this mask. The status-bar inset
            // type is not included, so it is not subtracted here.
            Insets insets = windowInsets.getInsets(WindowInsets.Type.navigationBars()
                    | WindowInsets.Type.displayCutout());
            Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
            Rect bounds = currentWindowMetrics.getBounds();
            Intrinsics.checkNotNullExpressionValue(bounds, "getBounds(...)");
            // Example: bounds of 1080×2400 with insets left 0, right 0, top 0 and bottom 126 give
            // 1080×2274 when excluding, and 1080×2400 otherwise.
            point = new Point(bounds.width() - (excludeInsets ? insets.left + insets.right : 0), bounds.height() - (excludeInsets ? insets.bottom + insets.top : 0));
        } else {
            point = new Point();
            if (excludeInsets) {
                // The visible display frame needs an Activity's window. Any other context falls
                // back to Display.getSize, which on these versions excludes some system
                // decorations.
                Activity activity = context instanceof Activity ? (Activity) context : null;
                if (activity != null) {
                    Rect rect = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    point.set(rect.width(), rect.height());
                } else {
                    windowManager.getDefaultDisplay().getSize(point);
                }
            } else {
                // getRealSize reports the full display size, including the area under the system
                // bars.
                windowManager.getDefaultDisplay().getRealSize(point);
            }
        }
        return new Size(point.x, point.y);
    }

    public static final String toHttps(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri parse = Uri.parse(url);
            if (!Intrinsics.areEqual(parse.getAuthority(), "content.publisher.example") && Intrinsics.areEqual("http", parse.getScheme())) {
                String string = parse.buildUpon().scheme("https").build().toString();
                Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                return string;
            }
        }
        return url;
    }

    // Treats a screen diagonal of at least 6.9 inches as a tablet.
    public static final boolean isTablet(Application application) {
        // Each axis is converted to inches as pixels over that axis's dpi, and the diagonal is
        // found by Pythagoras. Example: 1600×2560 px at 320 dpi on both axes gives 5 × 8 inches
        // and a diagonal of sqrt(89) ≈ 9.43, so the result is true. Swapping the axes on rotation
        // does not change the diagonal.
        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        double minInch = 6.9;
        float widthInches = displayMetrics.widthPixels / displayMetrics.xdpi;
        float heightInches = displayMetrics.heightPixels / displayMetrics.ydpi;
        return Math.sqrt((double) ((heightInches * heightInches) + (widthInches * widthInches))) >= minInch;
    }

    /**
     * Any failure, including an unavailable AppContext or a null UiModeManager, reports false
     * rather than throwing.
     */
    public static final boolean isTelevision() {
        try {
            Object systemService = ContextCompat.getSystemService(AppContext.get(), UiModeManager.class);
            Intrinsics.checkNotNull(systemService);
            return ((UiModeManager) systemService).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * On API 30+ this uses WindowInsetsController. On older versions it sets legacy visibility
     * flags on the decor view.
     */
    public static void hideSystemBars(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                // Turning off decor fitting lets the content lay out behind the system bars once
                // they are hidden.
                window.setDecorFitsSystemWindows(false);
                WindowInsetsController insetsController = window.getInsetsController();
                if (insetsController != null) {
                    // Bars swiped in show transiently and hide again.
                    insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    insetsController.hide(WindowInsets.Type.systemBars());
                    return;
                }
            } catch (Throwable th) {
                // The failure is discarded; nothing is logged or rethrown.
            }
            // On API 30+ the legacy flag path below is never reached, even when the controller is
            // null or a call has thrown.
            return;
        }
        // immersive-sticky fullscreen with hidden navigation
        window.getDecorView().setSystemUiVisibility(5894);
    }

    /**
     * Throws if the activity has no window yet, because checkNotNullExpressionValue rejects a null
     * getWindow() result.
     */
    public static void hideActivitySystemBars(Activity activity) {
        Window activityWindow = activity.getWindow();
        Intrinsics.checkNotNullExpressionValue(activityWindow, "getWindow(...)");
        hideSystemBars(activityWindow);
    }
}
