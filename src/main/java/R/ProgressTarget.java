/*
 * Empty abstract ToastUtils subtype, passed as targetType for the ACTION_SET_PROGRESS entry.
 */
package R;

import app.util.ToastUtils;

public abstract class ProgressTarget extends ToastUtils {
}
