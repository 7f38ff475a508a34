/*
 * Handles clicks on the three buttons of ItemListFragment and picks the work by the action number
 * given at construction. Action 0 copies the repository's rg token to the clipboard and shows it
 * in a toast, 1 asks PidAuthManager for an access token, and any other value starts deleting all
 * owned items through the shared MembershipViewModel. The fragment is kept so that each click
 * reads the view model, context and clipboard at that moment.
 */
package app.membership.ui2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.ViewModelKt;

import app.auth.PidAuthManager;
import app.membership.ProductListener;
import kotlinx.coroutines.BuildersKt;
import membership.core.Scheduler;
import tasks.RunnableAction;
import util.ToastUtils;

public final class ButtonClickListener implements View.OnClickListener {
    public final int action;
    public final ItemListFragment fragment;

    public ButtonClickListener(ItemListFragment itemListFragment, int action) {
        this.action = action;
        this.fragment = itemListFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    // Copy the RG token to the clipboard
                    String message;
                    ItemListFragment itemListFragment = this.fragment;
                    String rgToken = itemListFragment.getViewModel().repository.getRgToken();
                    Context context = itemListFragment.requireContext();
                    // A null token is not copied and the toast reports that instead, so both
                    // branches end in one toast.
                    if (rgToken == null) {
                        message = "RgToken NULL!";
                    } else {
                        ((ClipboardManager) itemListFragment.viewModelDelegate.getValue())
                                .setPrimaryClip(ClipData.newPlainText("rg_token", rgToken));
                        message = "Rg Token 클립보드에 저장!! ".concat(rgToken);
                    }
                    ToastUtils.show(context, message);
                    return;
                }
            case 1:
                // The fragment is wrapped in a RunnableAction and handed over with the current
                // Scheduler; no result is read here.
                PidAuthManager.requestAccessToken(Scheduler.current(), new RunnableAction(8, this.fragment));
                return;
            default:
                {
                    // Delete all owned items
                    ItemListFragment itemListFragment = this.fragment;
                    MembershipViewModel viewModel = itemListFragment.getViewModel();
                    // Only a billing object that is a ProductListener runs the delete task, with
                    // isLoading raised first; otherwise a toast message is posted through the view
                    // model.
                    if (viewModel.billing instanceof ProductListener) {
                        viewModel.isLoading.setValue(Boolean.TRUE);
                        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new DeleteAllOwnedItemsTask(viewModel).execute((kotlin.coroutines.Continuation) continuation));
                    } else {
                        viewModel.toastMessage.setValue("\uac1c\ubc1c\uc790 \uc798\ubabb\uc774\uc5d0\uc5ec. \uac1c\ubc1c\uc790\uc5d0\uac8c \uc81c\ubcf4\ud574\uc8fc\uc138\uc5ec");
                    }
                    // Runs in both branches right after the launch, so it does not wait for the
                    // delete coroutine to finish.
                    itemListFragment.getViewModel().refresh();
                    return;
                }
        }
    }
}
