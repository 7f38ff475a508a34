package kr.co.sysavan.pinkfongid.membership.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

public final class UiExtensionsKt {
    /**
     * Multiplies by the display density and truncates toward zero. For example, 10 dp at density
     * 2.75 gives 27 px.
     */
    public static final int dpToPx(View $this$dpToPx, int dp) {
        Intrinsics.checkNotNullParameter($this$dpToPx, "$this$toDp");
        Resources resources = $this$dpToPx.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "resources");
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int)((float)dp * metrics.density);
    }

    public static final void showToast(Context $this$showToast, int resId) {
        Intrinsics.checkNotNullParameter($this$showToast, "$this$toast");
        Toast.makeText($this$showToast, resId, Toast.LENGTH_SHORT).show();
    }

    public static final void showToast(Context $this$showToast, String msg) {
        Intrinsics.checkNotNullParameter($this$showToast, "$this$toast");
        Intrinsics.checkNotNullParameter(msg, "msg");
        Toast.makeText($this$showToast, (CharSequence)msg, 0).show();
    }

    public static final float getDimens(View $this$dimens, int resId) {
        Intrinsics.checkNotNullParameter($this$dimens, "$this$getDimens");
        // getDimension already scales the value to pixels for the current display and keeps the
        // fraction as a float.
        return $this$dimens.getResources().getDimension(resId);
    }

    public static final String getStringRes(Context $this$strRes, int strRedId) {
        Intrinsics.checkNotNullParameter($this$strRes, "$this$getString");
        String string = $this$strRes.getString(strRedId);
        Intrinsics.checkNotNullExpressionValue(string, "getString(strResId)");
        return string;
    }

    // Converts a dimension resource from pixels to dp.
    public static final float dimensToDp(View $this$dimensToDp, int resId) {
        Intrinsics.checkNotNullParameter($this$dimensToDp, "$this$fromDp");
        float dimension = $this$dimensToDp.getResources().getDimension(resId);
        Resources resources = $this$dimensToDp.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "resources");
        // For example, a 48 px dimension at density 3.0 gives 16.0.
        return dimension / resources.getDisplayMetrics().density;
    }
}
