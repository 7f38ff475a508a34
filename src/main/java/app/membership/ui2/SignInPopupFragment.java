/*
 * Shows the sign-in prompt as a dialog: an image plus two buttons, where the left one only closes
 * it and the right one starts a login and then closes it, both through PopupButtonListener.
 * isLoggedIn selects which image and which source_action log value are used. It is stored in the
 * arguments, so a recreated fragment gets it back in onCreate. The MembershipViewModel is resolved
 * lazily from the host activity's store, so the popup and the activity share one instance and its
 * visibility flags.
 */
package app.membership.ui2;

import kr.co.sysavan.torveno123numbers.R;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import app.auth.PidAuthManager;
import androidx.lifecycle.ViewModelLazy;
import kotlin.Pair;
import kotlin.reflect.KClass;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import app.weblog.AppLogger;

import kr.co.sysavan.pinkfongid.membership.data.ImageUrl;
import kr.co.sysavan.pinkfongid.membership.data.LoginPromptImageHeader;

public final class SignInPopupFragment extends androidx.fragment.app.DialogFragment {
    /**
     * The view fields are filled in onCreateView; reading one that is still null throws
     * UninitializedPropertyAccessException through the checks below.
     */
    public View buttonLeft;
    public View buttonRight;
    /**
     * Mirrors the isLoggedIn argument: true picks the in-subscription image and in_sub, false the
     * after-payment image and aft_pay.
     */
    public boolean isLoggedIn;
    public ImageView popupView;

    /**
     * Nothing is created until getViewModel first runs, and that must happen after attach because
     * the providers call requireActivity.
     */
    public final ViewModelLazy viewModel;

    /**
     * The form the framework uses when it makes the popup again (a turn of the device, a restored
     * process); onCreate then reads isLoggedIn back from the arguments.
     */
    public SignInPopupFragment() {
        this(false);
    }

    public SignInPopupFragment(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
        // A fresh Bundle replaces any earlier arguments and holds only isLoggedIn.
        Bundle arguments = new Bundle();
        arguments.putBoolean("isLoggedIn", isLoggedIn);
        setArguments(arguments);
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(MembershipViewModel.class);
        PopupStoreProvider storeProducer = new PopupStoreProvider(this, 0);
        PopupStoreProvider extrasProducer = new PopupStoreProvider(this, 1);
        PopupStoreProvider factoryProducer = new PopupStoreProvider(this, 2);
        // ViewModelLazy takes the store, factory and extras producers in that order, which is why
        // kind 2 comes third and kind 1 last.
        this.viewModel = new ViewModelLazy(viewModelClass, storeProducer, factoryProducer, extrasProducer);
    }

    public final MembershipViewModel getViewModel() {
        return (MembershipViewModel) this.viewModel.getValue();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reading the flag back from the arguments restores it after the no-argument constructor
        // has set it to false.
        this.isLoggedIn = requireArguments().getBoolean("isLoggedIn");
        // Theme 0 keeps the default dialog theme, with no title bar.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.popup_layout, viewGroup, false);
        this.popupView = inflate.findViewById(R.id.popup_view);
        this.buttonLeft = inflate.findViewById(R.id.popup_left);
        this.buttonRight = inflate.findViewById(R.id.popup_right);
        View view = this.buttonLeft;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonLeft");
            throw null;
        }
        view.setOnClickListener(new PopupButtonListener(this, 0));
        View view2 = this.buttonRight;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonRight");
            throw null;
        }
        view2.setOnClickListener(new PopupButtonListener(this, 1));
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, and then the window step
        // is skipped.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Color 0 is fully transparent, so the window draws nothing behind the layout.
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
        }
        return inflate;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        String str;
        String str2;
        Intrinsics.checkNotNullParameter(view, "view");
        AppLogger appLogger = AppLogger.INSTANCE;
        PidAuthManager pidAuthManager = PidAuthManager.INSTANCE;
        // This is logged each time the view is created, so a recreated popup logs its exposure
        // again; purchased and subscribed are the current LiveData values and may be null.
        appLogger.logEvent("exposed_popup", new Pair("signin", PidAuthManager.cachedTimestamp), new Pair("purchased", getViewModel().purchased.getValue()), new Pair("subscribed", getViewModel().subscribed.getValue()), new Pair("popup", "mem_sig_pop"), new Pair("source_action", this.isLoggedIn ? "in_sub" : "aft_pay"));
        // A null anywhere along the header, image or URL leaves str null and skips loading, so the
        // ImageView keeps whatever the layout gives it.
        if (this.isLoggedIn) {
            LoginPromptImageHeader loginPromptImageHeader = (LoginPromptImageHeader) getViewModel().loginPromptImageHeader.getValue();
            if (loginPromptImageHeader != null) {
                ImageUrl imageUrl = loginPromptImageHeader.getInSubscriptionImage();
                if (imageUrl != null) {
                    str2 = imageUrl.getUrl();
                } else {
                    str2 = null;
                }
            } else {
                str2 = null;
            }
            str = str2;
        } else {
            LoginPromptImageHeader loginPromptImageHeader2 = (LoginPromptImageHeader) getViewModel().loginPromptImageHeader.getValue();
            if (loginPromptImageHeader2 != null) {
                ImageUrl imageUrl2 = loginPromptImageHeader2.getAfterPaymentImage();
                if (imageUrl2 != null) {
                    str = imageUrl2.getUrl();
                } else {
                    str = null;
                }
            } else {
                str = null;
            }
        }
        if (str != null) {
            androidx.fragment.app.FragmentActivity activity = requireActivity();
            RequestManager requestManager = Glide.with(activity);
            // Glide.with(activity) ties the request to the activity's lifecycle; the placeholder
            // shows while loading, and the error image shows if the load fails.
            RequestBuilder requestBuilder = requestManager.asDrawable().load(str).placeholder(R.drawable.img_popup_placeholder).error(R.drawable.img_sign_in_popup_error);
            ImageView imageView = this.popupView;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("popupView");
                throw null;
            }
            requestBuilder.into(imageView);
        }
    }
}
