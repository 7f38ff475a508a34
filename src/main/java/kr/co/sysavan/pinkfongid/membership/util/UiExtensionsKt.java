/*
 * Small Android view and context helpers for pixel and dp conversion, resource lookup and short
 * toasts.
 */
package kr.co.sysavan.pinkfongid.membership.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

public final class UiExtensionsKt {
    public static final int dpToPx(View view, int dp) {
        Intrinsics.checkNotNullParameter(view, "$this$toDp");
        Resources resources = view.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "resources");
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by screen density and truncates toward zero: 10 dp at density 2.75 gives 27.5,
        // returned as 27.
        return (int)((float)dp * metrics.density);
    }

    public static final void showToast(Context context, int resId) {
        Intrinsics.checkNotNullParameter(context, "$this$toast");
        // Shows a short toast with the string resource resId; the context must be non-null.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static final void showToast(Context context, String msg) {
        Intrinsics.checkNotNullParameter(context, "$this$toast");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static final float getDimens(View view, int resId) {
        Intrinsics.checkNotNullParameter(view, "$this$getDimens");
        // Returns the dimension already scaled to pixels for the view's display, as a float with
        // no rounding.
        return view.getResources().getDimension(resId);
    }

    public static final String getStringRes(Context context, int strRedId) {
        Intrinsics.checkNotNullParameter(context, "$this$getString");
        String string = context.getString(strRedId);
        // Returns the text for strRedId; an unknown id makes getString throw.
        Intrinsics.checkNotNullExpressionValue(string, "getString(strResId)");
        return string;
    }

    // Converts a dimension resource from pixels to dp.
    public static final float dimensToDp(View view, int resId) {
        Intrinsics.checkNotNullParameter(view, "$this$fromDp");
        float dimension = view.getResources().getDimension(resId);
        Resources resources = view.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "resources");
        // Divides the pixel size by density: a 48 px dimension at density 3 gives 16.0.
        return dimension / resources.getDisplayMetrics().density;
    }
}
