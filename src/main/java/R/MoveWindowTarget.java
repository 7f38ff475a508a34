/*
 * Empty abstract ToastUtils subtype, passed as targetType for the ACTION_MOVE_WINDOW entry.
 */
package R;

import app.util.ToastUtils;

public abstract class MoveWindowTarget extends ToastUtils {
}
