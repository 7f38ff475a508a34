/*
 * Runs one tap action of the product list screen, chosen by kind, and always returns Unit. Most
 * kinds open a web page whose address is a string resource, kind 4 shows a confirm dialog, kind 5
 * shows the page's image popup, kind 6 counts taps toward a hidden access, and kind 8 reloads the
 * view model. Dialogs go on the ProductActivity's fragment manager under the popup_fragment tag,
 * and the cast throws ClassCastException under any other host activity.
 */
package app.membership.ui2;

import kr.co.sysavan.torveno123numbers.R;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;

import java.util.List;

import app.browser.UrlOpener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.invalidation.LazyProvider;
import app.market.LoggerKt;
import app.membership.ui.ProductPopupHost;
import app.membership.ui.SunTimeCalculator;
import kotlin.ResultKt;

import kr.co.sysavan.pinkfongid.membership.ui.interactive.ProductActivity;

public final class ProductActionHandler implements Function0 {

    public final int kind;

    public final ProductListFragment fragment;

    public ProductActionHandler(ProductListFragment productFragment, int i) {
        this.kind = i;
        this.fragment = productFragment;
    }

    @Override
    public final Object invoke() {
        ProductPopupHost productPopupHost;
        Unit unit = Unit.INSTANCE;
        ProductListFragment productFragment = this.fragment;
        switch (this.kind) {
            case 0:
                // Kinds 0 to 3, 7 and every unlisted kind differ only in the string resource that
                // holds the address.
                UrlOpener.open((Activity) productFragment.getActivity(), productFragment.getString(R.string.license_show5));
                return unit;
            case 1:
                UrlOpener.open((Activity) productFragment.getActivity(), productFragment.getString(R.string.operationPolicyUrl));
                return unit;
            case 2:
                UrlOpener.open((Activity) productFragment.getActivity(), productFragment.getString(R.string.terms_office_PRO));
                return unit;
            case 3:
                UrlOpener.open((Activity) productFragment.getActivity(), productFragment.getString(R.string.musicPurchaseLicenseUrl));
                return unit;
            case 4:
                androidx.fragment.app.FragmentActivity productActivity = (ProductActivity) productFragment.requireActivity();
                LazyProvider lazyProvider = new LazyProvider(1);
                ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment(lazyProvider);
                confirmDialogFragment.show(productActivity.getSupportFragmentManager(), "popup_fragment");
                return unit;
            case 5:
                // No popup is shown while the page's introduce popups (pageInfo) are null.
                List list = (List) productFragment.getViewModel().pageInfo.getValue();
                // An empty list is not null, so it still opens the popup, with [] as its imageUrls
                // argument.
                if (list != null) {
                    androidx.fragment.app.FragmentActivity productActivity2 = (ProductActivity) productFragment.requireActivity();
                    ImagePopupFragment imagePopupFragment = new ImagePopupFragment();
                    Bundle bundle = new Bundle();
                    // The list is stored as a single Gson JSON string, so any element type Gson
                    // can write fits in one Bundle entry.
                    bundle.putString("imageUrls", new Gson().toJson(list));
                    imagePopupFragment.setArguments(bundle);
                    imagePopupFragment.show(productActivity2.getSupportFragmentManager(), "popup_fragment");
                }
                return unit;
            case 6:
                // Here the calculator's fields act as a tap tracker: sunsetMillis holds this tap's
                // time, sunriseMillis the first tap of the current run, and polarState the number
                // of taps counted so far.
                SunTimeCalculator sunTimeCalculator = productFragment.sunTimes;
                sunTimeCalculator.getClass();
                sunTimeCalculator.sunsetMillis = System.currentTimeMillis();
                try {
                    LoggerKt.getLoggerByName("Membership").debug("[Hidden] Click time " + sunTimeCalculator.sunsetMillis, (Throwable) null);
                } catch (Throwable th) {
                    // Logging failures are caught and dropped, so a broken logger never stops the
                    // count from updating.
                    ResultKt.createFailure(th);
                }
                int i = sunTimeCalculator.polarState;
                // A first tap opens a run: the count becomes 1 and the run start is set to now.
                if (i == 0) {
                    sunTimeCalculator.polarState = i + 1;
                    sunTimeCalculator.sunriseMillis = sunTimeCalculator.sunsetMillis;
                    try {
                        LoggerKt.getLoggerByName("Membership").debug("[Hidden] Attempt time " + sunTimeCalculator.sunriseMillis, (Throwable) null);
                    } catch (Throwable th2) {
                        ResultKt.createFailure(th2);
                    }
                } else if (sunTimeCalculator.sunsetMillis - sunTimeCalculator.sunriseMillis > 5000) {
                    // A tap more than 5000 ms after the run start ends the run without being
                    // counted: the start goes to -1 and the count to 0, so the next tap opens a
                    // fresh run.
                    try {
                        LoggerKt.getLoggerByName("Membership").debug("[Hidden] " + (sunTimeCalculator.sunsetMillis - sunTimeCalculator.sunriseMillis) + " is greater than 5000", (Throwable) null);
                    } catch (Throwable th3) {
                        ResultKt.createFailure(th3);
                    }
                    sunTimeCalculator.sunriseMillis = -1L;
                    sunTimeCalculator.polarState = 0;
                } else {
                    sunTimeCalculator.polarState = i + 1;
                    // i is the count before this tap. Example: taps 2 to 10 see i from 1 to 9 and
                    // only log; the 11th tap within 5000 ms of the first sees i = 10 and grants
                    // access.
                    if (i < 10) {
                        try {
                            LoggerKt.getLoggerByName("Membership").debug("[Hidden] try count " + (sunTimeCalculator.polarState - 1) + ". access false", (Throwable) null);
                        } catch (Throwable th4) {
                            ResultKt.createFailure(th4);
                        }
                    } else {
                        try {
                            LoggerKt.getLoggerByName("Membership").debug("[Hidden] try count " + sunTimeCalculator.polarState + ". access true", (Throwable) null);
                        } catch (Throwable th5) {
                            ResultKt.createFailure(th5);
                        }
                        // The count is reset before granting, so another grant needs a full new
                        // run of 11 taps.
                        sunTimeCalculator.polarState = 0;
                        androidx.fragment.app.FragmentActivity activity = productFragment.requireActivity();
                        // Access is granted only when the host activity implements
                        // ProductPopupHost; otherwise the run is used up with no effect.
                        if (activity instanceof ProductPopupHost) {
                            productPopupHost = (ProductPopupHost) activity;
                        } else {
                            productPopupHost = null;
                        }
                        if (productPopupHost != null) {
                            productPopupHost.onHiddenAccessGranted();
                        }
                    }
                }
                return unit;
            case 7:
                UrlOpener.open((Activity) productFragment.getActivity(), productFragment.getString(R.string.licenseUrl));
                return unit;
            case 8:
                productFragment.getViewModel().reload();
                return unit;
            default:
                UrlOpener.open((Activity) productFragment.getActivity(), productFragment.getString(R.string.purchaseAgreementUrl));
                return unit;
        }
    }
}
