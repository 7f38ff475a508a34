/*
 * Sends a view click to one of a SettingsViewHolder's eight handlers, chosen by the index fixed at
 * construction.
 */
package app.membership.ui;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {

    public final int index;
    public final SettingsViewHolder holder;

    public ClickDispatcher(SettingsViewHolder holder, int index) {
        this.index = index;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 0 to 6 each select one handler in the holder's field order. Any other value,
        // such as 7, 12 or -1, falls to the default and runs onClickOpensource, so an index out of
        // range is not rejected.
        switch (this.index) {
            case 0:
                this.holder.onClickHidden.invoke();
                break;
            case 1:
                this.holder.onClickContact.invoke();
                break;
            case 2:
                this.holder.onClickRestore.invoke();
                break;
            case 3:
                this.holder.onClickBrandService.invoke();
                break;
            case 4:
                this.holder.onClickInteractiveService.invoke();
                break;
            case 5:
                this.holder.onClickPlusService.invoke();
                break;
            case 6:
                this.holder.onClickPrivacy.invoke();
                break;
            default:
                this.holder.onClickOpensource.invoke();
                break;
        }
    }
}
