package results;

import android.os.Bundle;

/**
 * What a closed browser page reports to its MoreAppsCloseHandler: the page's result values, with
 * the requested action under "action".
 */
public final class ResultAction {
    public final int kind;
    public final Bundle extras;

    public ResultAction(int kind, Bundle extras) {
        this.kind = kind;
        this.extras = extras;
    }
}
