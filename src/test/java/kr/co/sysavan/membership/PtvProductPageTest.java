package kr.co.sysavan.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.auth.PidAuthManager;
import app.market.ActivityHolder;
import app.market.AppContext;
import app.membership.ui2.MembershipViewModel;

import androidx.appcompat.app.AlertDialog;

import kr.co.sysavan.pinkfongid.PIDManagementActivity;
import kr.co.sysavan.pinkfongid.membership.data.Product;
import kr.co.sysavan.pinkfongid.membership.data.State;
import kr.co.sysavan.pinkfongid.membership.ui.pinkfongtv.ProductActivity;
import kr.co.sysavan.torveno123numbers.R;

import net.openid.appauth.AuthState;

import org.cocos2dx.lib.Device;
import org.cocos2dx.lib.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The PTV product page (J27), started after the program's own start: its products come from the
 * stand-in product page server (/api/v2/products, stubs/server/membership/products-ptv.json).
 */
@RunWith(RobolectricTestRunner.class)
public class PtvProductPageTest {

    private Application firstApp;
    private java.lang.ref.WeakReference<Activity> firstActivity;

    @Before
    public void start() throws Exception {
        StandInServer.start();
        // the grown-ups gate plays its tap sound (the device's player)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60, 0));
        Application app = RuntimeEnvironment.getApplication();
        firstApp = AppContext.application;
        firstActivity = ActivityHolder.activityRef;
        AppContext.application = app;
        AppContext.context = app;
        Device.start(app);
        ActivityHolder.activityRef = new java.lang.ref.WeakReference<>(Device.launch(app).get());
    }

    @After
    public void giveBack() {
        PidAuthManager.saveAuthState(new AuthState());
        AppContext.application = firstApp;
        AppContext.context = firstApp;
        ActivityHolder.activityRef = firstActivity;
    }

    private ProductActivity openPage() {
        ProductActivity page = Robolectric.buildActivity(ProductActivity.class).setup().get();
        ProductPageTest.await(() -> ProductPageTest.shown(page.getWindow().getDecorView()).contains("TV, monthly"));
        return page;
    }

    @Test
    public void thePageListsTheServersPtvProducts() {
        List<String> shown = ProductPageTest.shown(openPage().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.indexOf("TV and Books, yearly") < shown.indexOf("TV, monthly"));
    }

    /** The monthly plan can be bought as it is: the grown-ups gate, then the store, which leaves it unpaid. */
    @Test
    public void theMonthlyPlanGoesThroughTheGateToTheUnpaidStore() {
        ProductActivity page = openPage();
        List<View> titles = new ArrayList<>();
        ProductPageTest.views(page.getWindow().getDecorView(), R.id.ptv_product_title, titles);
        ((View) titles.get(1).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        MembershipViewModel viewModel = (MembershipViewModel) page.viewModel.getValue();
        ProductPageTest.passGate(page, viewModel);
        assertEquals(State.PurchaseUserCanceled, viewModel.stateErrors.getValue());
    }

    /**
     * The PTV status rules ask a signed-out user to sign in before buying the total subscription;
     * its Sign in starts the login, and when the login returns the page is reloaded and the plan
     * chosen again, now buyable as it is.
     */
    @Test
    public void buyingTheTotalSubscriptionSignedOutAsksToSignInFirst() {
        // signed out (the sign-in lives in memory for the process; an earlier test may have left one)
        PidAuthManager.saveAuthState(new AuthState());
        // and no sign-in launched in the last two seconds (a second launch within two is dropped)
        PidAuthManager.expiryTime = 0L;
        ProductActivity page = openPage();
        View row = (View) page.findViewById(R.id.ptv_product_title).getParent();
        row.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.membership_sign_in_for_all_access),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ProductPageTest.await(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(PIDManagementActivity.class.getName(), login.getComponent().getClassName());
        MembershipPurchaseTest.signIn("user-ptv");
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, null);
        MembershipViewModel viewModel = (MembershipViewModel) page.viewModel.getValue();
        ProductPageTest.await(() -> viewModel.bundleSelectedEvent.getValue() != null);
        assertEquals("TV and Books, yearly", ((Product.Ptv) viewModel.bundleSelectedEvent.getValue()).getTitle());
    }
}
