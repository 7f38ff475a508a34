package membership.purchase;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import app.membership.ui.InteractiveProductState;
import app.membership.ui2.MembershipViewModel;
import kr.co.sysavan.pinkfongid.membership.data.InApp;
import kr.co.sysavan.pinkfongid.membership.data.Product;

/**
 * The login-after-purchase holder of the product screen. A product the user chose to buy after
 * signing in (MembershipViewModel.productHandler) is remembered by its in-app id and the sign-in
 * starts with request code 8224 (SwitchingCallback kind 0). When that sign-in returns, the bundle
 * of the page with the same in-app id is chosen again (selectBundle), so its status is judged anew
 * for the signed-in user. The id survives a restart of the activity through its saved state.
 */
public final class LoginAfterPurchaseHolder {
    public static final int REQUEST_LOGIN_AND_PURCHASE = 8224;

    public final MembershipViewModel viewModel;
    /** In-app id of the product waiting for the sign-in; null when none waits. */
    public String pendingInAppId;

    public LoginAfterPurchaseHolder(MembershipViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /** Observes the view model's product-after-login events for as long as activity lives. */
    public final void register(AppCompatActivity activity) {
        this.viewModel.productHandler.events.observe(activity, new ObserverWrapper(new SwitchingCallback(this, 0, activity), 0));
    }

    /** Result of the sign-in started by SwitchingCallback; other request codes are ignored. */
    public final void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_LOGIN_AND_PURCHASE) {
            return;
        }
        String inAppId = this.pendingInAppId;
        this.pendingInAppId = null;
        if (resultCode != Activity.RESULT_OK || inAppId == null) {
            return;
        }
        Object states = this.viewModel.navigateEventsOut.getValue();
        if (!(states instanceof List)) {
            return;
        }
        for (Object state : (List) states) {
            if (state instanceof InteractiveProductState) {
                Product product = ((InteractiveProductState) state).product;
                InApp inApp = product.getInApp();
                if (inApp != null && inAppId.equals(inApp.getInAppId())) {
                    this.viewModel.selectBundle((InteractiveProductState) state, (List) states);
                    return;
                }
            }
        }
    }
}
