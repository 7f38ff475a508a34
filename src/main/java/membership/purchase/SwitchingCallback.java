package membership.purchase;

import androidx.appcompat.app.AppCompatActivity;

import kr.co.sysavan.pinkfongid.membership.ui.login.LoginResultHandler;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kr.co.sysavan.pinkfongid.membership.data.InApp;
import kr.co.sysavan.pinkfongid.membership.data.Product;

/**
 * Observer callback of the login-after-purchase handler (kind 0, the decompiled form of the
 * observer LoginResultHandler.launchLogin registers): a picked product is remembered and the
 * sign-in starts in LoginAndPurchase mode. The decompiler had merged lambdas of the
 * coroutine, lifecycle, work and player libraries into this class as kinds 1 to 3 and a default
 * case; nothing builds those, so they are dropped. owner and extra are cast, so a mismatched pair
 * throws ClassCastException.
 */
public final class SwitchingCallback implements Function1 {
    public final int kind;
    public final Object owner;
    public final Object extra;

    public SwitchingCallback(Object owner, int kind, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object extra = this.extra;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                InApp inApp = ((Product) obj).getInApp();
                String str = inApp != null ? inApp.getInAppId() : null;
                LoginResultHandler holder = (LoginResultHandler) owner;
                // Stores the in-app id before opening. It is null when the product has no in-app
                // entry.
                holder.setSku(str);
                LoginResultHandler.getViewModel(holder).startSignIn((AppCompatActivity) extra, 8224);
                return unit;
            default:
                return unit;
        }
    }
}
