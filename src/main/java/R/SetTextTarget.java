/*
 * Empty abstract ToastUtils subtype, passed as targetType for action id 2097152.
 */
package R;

import app.util.ToastUtils;

public abstract class SetTextTarget extends ToastUtils {
}
