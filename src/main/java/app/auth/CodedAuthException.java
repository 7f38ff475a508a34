/*
 * Auth exception whose user-facing description is chosen by an error kind: kind 1 gives the
 * login-failed string and kind 2 the auth-start-failed string.
 */
package app.auth;

import app.market.AppContext;
import kr.co.sysavan.torveno123numbers.R;

public final class CodedAuthException extends AuthException {
    public final int errorKind;

    public CodedAuthException(Throwable th, int errorKind) {
        super(th);
        this.errorKind = errorKind;
    }

    @Override // app.auth.AuthException
    public String getDescription() {
        int errorKind = this.errorKind;
        if (errorKind == 1) {
            String string = AppContext.getContext().getString(R.string.common_pid_login_failed);
            return string;
        }
        // Any other kind, for example 0 or 3, falls back to the base class description.
        if (errorKind != 2) {
            return super.getDescription();
        }
        String string2 = AppContext.getContext().getString(R.string.pid_management_auth_start_failed);
        return string2;
    }
}
