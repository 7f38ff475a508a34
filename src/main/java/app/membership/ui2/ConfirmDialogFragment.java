/*
 * Shows a confirmation dialog with no title and logs an analytics event each time its view is
 * made. onCreate sets the style, onCreateView inflates the layout and wires the OK button, and
 * onViewCreated logs "click_btn" with the sign-in, purchased and subscribed state.
 * MembershipViewModel comes from the hosting activity's store, so this dialog gets the same
 * instance as the other membership screens of that activity.
 */
package app.membership.ui2;

import kr.co.sysavan.torveno123numbers.R;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import app.auth.PidAuthManager;
import app.weblog.AppLogger;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.Pair;
import listeners.ViewClickListener;
import androidx.lifecycle.ViewModelLazy;

public final class ConfirmDialogFragment extends DialogFragment {
    public View buttonOk;
    /**
     * Given by the caller; null when the no-argument constructor is used.
     */
    public final Function0 onConfirm;
    public final ViewModelLazy viewModelLazy;

    /**
     * The form the framework uses when it makes the dialog again (a turn of the device, a restored
     * process); its OK button then only closes it.
     */
    public ConfirmDialogFragment() {
        this(null);
    }

    public ConfirmDialogFragment(Function0 function0) {
        this.onConfirm = function0;
        // Getter kinds 0, 2 and 1 supply store, factory and extras in ViewModelLazy's parameter
        // order. None of them runs until the view model is first read, and that read needs the
        // fragment attached.
        this.viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MembershipViewModel.class),
                new ConfirmDialogViewModelOwnerGetter(this, 0), new ConfirmDialogViewModelOwnerGetter(this, 2),
                new ConfirmDialogViewModelOwnerGetter(this, 1));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The lazy caches the view model, so both reads below get one instance. purchased and
        // subscribed are logged as their current values, which may be null before they are first
        // set.
        AppLogger.INSTANCE.logEvent("click_btn", new Pair[]{new Pair("signin", PidAuthManager.cachedTimestamp),
                new Pair("purchased", ((MembershipViewModel) this.viewModelLazy.getValue()).purchased.getValue()),
                new Pair("subscribed", ((MembershipViewModel) this.viewModelLazy.getValue()).subscribed.getValue()),
                new Pair("btn", "mem_com_pop_ent")});
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View confirm_dialog = layoutInflater.inflate(R.layout.fragment_confirm_dialog, viewGroup, false);
        ImageView imageView = confirm_dialog.findViewById(R.id.text_title);
        this.buttonOk = confirm_dialog.findViewById(R.id.button_ok);
        View view = this.buttonOk;
        if (view != null) {
            view.setOnClickListener(new ViewClickListener(7, this));
            // Transparent window so only the dialog layout is drawn
            if (getDialog() != null) {
                Window window = getDialog().getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    return confirm_dialog;
                }
                return confirm_dialog;
            }
            return confirm_dialog;
        }
        // Reached only when the layout has no button_ok view.
        Intrinsics.throwUninitializedPropertyAccessException("buttonOk");
        throw null;
    }
}
