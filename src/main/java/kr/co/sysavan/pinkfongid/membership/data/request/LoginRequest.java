/*
 * Holds the activity and request code for starting a login, and compares them as a value. Two
 * requests are equal only when both the activity and the code match.
 */
package kr.co.sysavan.pinkfongid.membership.data.request;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

public final class LoginRequest implements Request {

    private final Activity activity;

    private final int requestCode;

    /**
     * The constructor takes a FragmentActivity but stores it as a plain Activity. getActivity
     * therefore returns only the Activity type.
     */
    public LoginRequest(
            final FragmentActivity activity,
            int requestCode
    ) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public final Activity getActivity() {
        return activity;
    }

    public final int getRequestCode() {
        return requestCode;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LoginRequest)) {
            return false;
        }
        final LoginRequest request = (LoginRequest) other;
        // Activities are compared with areEqual, so two requests from different activity instances
        // differ even when their request codes match.
        return Intrinsics.areEqual(activity, request.activity)
                && requestCode == request.requestCode;
    }

    @Override
    public final int hashCode() {
        // hashCode calls activity.hashCode() without a null check. The activity must be non-null
        // here, even though equals itself would accept null.
        final int hashCode = activity.hashCode() * 31;
        return Integer.hashCode(requestCode) + hashCode;
    }

    @Override
    public final String toString() {
        return "LoginRequest(activity=" + activity + ", requestCode=" + requestCode + ")";
    }
}
