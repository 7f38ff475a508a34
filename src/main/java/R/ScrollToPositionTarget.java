/*
 * Empty abstract ToastUtils subtype, passed as targetType for ACTION_SCROLL_TO_POSITION.
 */
package R;

import app.util.ToastUtils;

public abstract class ScrollToPositionTarget extends ToastUtils {
}
