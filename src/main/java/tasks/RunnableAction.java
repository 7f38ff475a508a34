package tasks;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.auth.StateListener;
import app.auth.TokenResult;
import app.membership.ui2.ItemListFragment;
import util.ToastUtils;

/**
 * Token callback whose kind picks the target. Kind 8 is the access token button of
 * ItemListFragment: a fresh token is copied to the clipboard and shown in a toast, like the RG
 * token button does.
 */
public final class RunnableAction implements StateListener {
    public final int kind;
    public final Object target;

    public RunnableAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStateUpdate(TokenResult state) {
        if (this.kind != 8) {
            return;
        }
        ItemListFragment fragment = (ItemListFragment) this.target;
        Context context = fragment.getContext();
        // The fragment may have gone while the token was fetched.
        if (context == null) {
            return;
        }
        String token = state == null ? null : state.token;
        if (token == null || token.isEmpty()) {
            ToastUtils.show(context, "AccessToken NULL!");
            return;
        }
        ((ClipboardManager) fragment.viewModelDelegate.getValue())
                .setPrimaryClip(ClipData.newPlainText("access_token", token));
        ToastUtils.show(context, "Access Token 클립보드에 저장!! ".concat(token));
    }
}
