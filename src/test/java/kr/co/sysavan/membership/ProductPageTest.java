package kr.co.sysavan.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.StandInStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.auth.PidAuthManager;
import app.market.ActivityHolder;
import app.membership.ui.InteractiveProductState;
import app.membership.ui2.ItemListFragment;
import app.membership.ui2.SignInPopupFragment;
import app.market.AppContext;

import kr.co.sysavan.cocos2dx.common.MembershipProxy;
import kr.co.sysavan.pinkfongid.PIDManagementActivity;
import kr.co.sysavan.pinkfongid.membership.data.State;
import kr.co.sysavan.pinkfongid.membership.ui.interactive.ProductActivity;
import kr.co.sysavan.quiz.QuizDialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The membership product page (J21, J27), opened as the engine opens it (MembershipProxy.membershipPage)
 * after the program's own start: its products come from the stand-in product page server
 * (stubs/server/membership), the store is the Play Billing stand-in (unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {

    private Application firstApp;
    private java.lang.ref.WeakReference<Activity> firstActivity;
    private Activity game;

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
        game = Device.launch(app).get();
        ActivityHolder.activityRef = new java.lang.ref.WeakReference<>(game);
    }

    @After
    public void giveBack() {
        StandInStore.setPaid(false);
        StandInServer.down("interactive.company.example", false);
        // the sign-in lives in memory for the process: signed out again
        PidAuthManager.saveAuthState(new AuthState());
        AppContext.application = firstApp;
        AppContext.context = firstApp;
        ActivityHolder.activityRef = firstActivity;
    }

    /** The engine opens the page; the activity it asks for comes up and shows the page. */
    private ProductActivity openPage() {
        ProductActivity page = startPage();
        await(() -> shown(page.getWindow().getDecorView()).contains("Numbers 1-100 pack"));
        return page;
    }

    /** The engine opens the page and the activity it asks for comes up. */
    private ProductActivity startPage() {
        return pageController().get();
    }

    /** The engine opens the page and the activity it asks for comes up; its controller. */
    private ActivityController<ProductActivity> pageController() {
        MembershipProxy.membershipPage();
        await(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ProductActivity.class, intent).setup();
    }

    @Test
    public void thePageShowsTheServersProductsWithTheStoresPrices() {
        List<String> shown = shown(openPage().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.indexOf("All Books, yearly") < shown.indexOf("$49.99"));
        assertTrue(shown.toString(), shown.indexOf("$49.99") < shown.indexOf("All Books, monthly"));
        assertTrue(shown.toString(), shown.indexOf("All Books, monthly") < shown.indexOf("$5.99"));
        assertTrue(shown.toString(), shown.indexOf("Numbers 1-100 pack") < shown.indexOf("$2.99"));
    }

    @Test
    public void aRecreatedPageKeepsASingleProductList() {
        ActivityController<ProductActivity> controller = pageController();
        await(() -> shown(controller.get().getWindow().getDecorView()).contains("Numbers 1-100 pack"));
        // the device turns: the page is made again from its saved state
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> "product_fragment".equals(fragment.getTag())).count());
    }

    /**
     * A product the status rules let through (EmptyState) goes to the grown-ups gate and then to
     * the store, which leaves it unpaid: the user cancelled, which the page lets pass quietly.
     */
    @Test
    public void aProductThatCanBeBoughtGoesThroughTheGateToTheUnpaidStore() {
        ProductActivity page = openPage();
        tapProduct(page, 1);
        passGate(page, page.getViewModel());
        assertEquals(State.PurchaseUserCanceled, page.getViewModel().stateErrors.getValue());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProductBoughtInAnotherStoreIsConfirmedBeforeThePurchase() {
        ProductActivity page = openPage();
        tapProduct(page, 2);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.membership_included_in_subscription_buy_anyway),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        passGate(page, page.getViewModel());
        assertEquals(State.PurchaseUserCanceled, page.getViewModel().stateErrors.getValue());
    }

    @Test
    public void aSubscriptionOfThisDeviceAsksToSignInAndItsOkStartsTheLogin() {
        // signed out (the sign-in lives in memory for the process; an earlier test may have left one)
        PidAuthManager.saveAuthState(new AuthState());
        // and no sign-in launched in the last two seconds (a second launch within two is dropped)
        PidAuthManager.expiryTime = 0L;
        ProductActivity page = openPage();
        tapProduct(page, 0);
        DialogFragment popup = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("popup_fragment");
        popup.requireView().findViewById(R.id.popup_right).performClick();
        await(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        assertEquals(PIDManagementActivity.class.getName(),
                shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theSignInPopupComesBackAfterTheDeviceTurns() {
        PidAuthManager.saveAuthState(new AuthState());
        ActivityController<ProductActivity> controller = pageController();
        await(() -> shown(controller.get().getWindow().getDecorView()).contains("Numbers 1-100 pack"));
        tapProduct(controller.get(), 0);
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(((SignInPopupFragment) controller.get().getSupportFragmentManager().findFragmentByTag("popup_fragment")).isLoggedIn);
    }

    /**
     * A sign-in started from the page (its sign-in popup) reloads the page when it returns, so the
     * plan is judged for the signed-in user: it no longer asks to sign in.
     */
    @Test
    public void aSignInFromThePageReloadsItAndThePlanNoLongerAsksToSignIn() {
        PidAuthManager.saveAuthState(new AuthState());
        ProductActivity page = openPage();
        tapProduct(page, 0);
        ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("popup_fragment"))
                .requireView().findViewById(R.id.popup_right).performClick();
        await(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        MembershipPurchaseTest.signIn("user-page");
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        await(() -> ((InteractiveProductState) page.getViewModel().products.getValue().get(0)).isLoggedIn);
        ShadowDialog.reset();
        tapProduct(page, 0);
        assertEquals(null, page.getSupportFragmentManager().findFragmentByTag("popup_fragment"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.membership_already_subscribed), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** A subscription paid while signed out brings up the after-payment sign-in popup. */
    @Test
    public void aSubscriptionPaidSignedOutShowsTheSignInPopup() {
        PidAuthManager.saveAuthState(new AuthState());
        MembershipPurchaseTest.pay();
        ProductActivity page = openPage();
        tapProduct(page, 1);
        answerGate(page);
        await(() -> page.getSupportFragmentManager().findFragmentByTag("popup_fragment") != null);
        assertFalse(((SignInPopupFragment) page.getSupportFragmentManager().findFragmentByTag("popup_fragment")).isLoggedIn);
    }

    /** With the page server down, the failed load's dialog is cancelled and the list shows its network error view. */
    @Test
    public void aFailedLoadShowsTheListsNetworkErrorViewAfterCancel() {
        StandInServer.down("interactive.company.example", true);
        ProductActivity page = startPage();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            if (dialog.getButton(button) != null && "Cancel".contentEquals(dialog.getButton(button).getText())) {
                dialog.getButton(button).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.findViewById(R.id.product_list_network_error).getVisibility());
    }

    @Test
    public void elevenTapsOnTheSettingsIconOpenTheHiddenItemList() {
        ProductActivity page = openPage();
        List<View> icon = new ArrayList<>();
        views(page.getWindow().getDecorView(), R.id.icon_image, icon);
        for (int i = 0; i < 10; i++) {
            icon.get(0).performClick();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(null, page.getSupportFragmentManager().findFragmentByTag("hidden_fragment"));
        icon.get(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("hidden_fragment") instanceof ItemListFragment);
        // it lists the page's in-app items (nc-items)
        List<String> listed = shown(page.getWindow().getDecorView());
        assertTrue(listed.toString(), listed.contains("kr.co.sysavan.torveno123numbers.pack.numbers"));
    }

    /** Taps the buy button of the n-th product card (subscriptions first, in the server's order). */
    private static void tapProduct(ProductActivity page, int n) {
        List<View> buy = new ArrayList<>();
        views(page.getWindow().getDecorView(), R.id.productActionImage, buy);
        buy.get(n).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Answers the grown-ups gate on top, and lets the purchase run. */
    static void passGate(Activity page, app.membership.ui2.MembershipViewModel viewModel) {
        answerGate(page);
        await(() -> viewModel.stateErrors.getValue() != null);
    }

    /** Answers the grown-ups gate on top. */
    private static void answerGate(Activity page) {
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), gate instanceof QuizDialog);
        int answer = Integer.parseInt(((TextView) gate.findViewById(R.id.operand_left)).getText().toString())
                + Integer.parseInt(((TextView) gate.findViewById(R.id.operand_right)).getText().toString());
        ShadowToast.reset();
        gate.findViewById(page.getResources().getIdentifier("answer_" + answer, "id", page.getPackageName())).performClick();
    }

    static void views(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** The texts the view shows, in order. */
    static List<String> shown(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static void await(BooleanSupplier done) {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
        ShadowLooper.idleMainLooper();
    }
}
